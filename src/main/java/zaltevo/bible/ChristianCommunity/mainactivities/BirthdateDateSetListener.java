/*
 * Receives the date chosen in the profile screen's picker and writes it into that screen's
 * birthdate field as dd-MM-yyyy.
 */
package zaltevo.bible.ChristianCommunity.mainactivities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class BirthdateDateSetListener implements DatePickerDialog.OnDateSetListener {
            final ActivityAddEditUserProfilesdDFfER activity;

            BirthdateDateSetListener(ActivityAddEditUserProfilesdDFfER activity) {
                this.activity = activity;
            }

            public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so the month passes through
                // unchanged; month index 0 is formatted as 01.
                calendar.set(year, month, dayOfMonth);
                // Locale.US keeps the digits ASCII whatever the device language.
                String format = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
                this.activity.birthdateEdit.setText(format);
            }
        }
