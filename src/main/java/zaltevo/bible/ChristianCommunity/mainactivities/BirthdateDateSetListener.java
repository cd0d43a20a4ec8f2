package zaltevo.bible.ChristianCommunity.mainactivities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class BirthdateDateSetListener implements DatePickerDialog.OnDateSetListener {
            final ActivityAddEditUserProfilesdDFfER dpButtonClick;

            BirthdateDateSetListener(ActivityAddEditUserProfilesdDFfER activity) {
                this.dpButtonClick = activity;
            }

            /**
             * The picker month is zero-based, as Calendar.set expects. Example: 5 March 1990
             * formats as "05-03-1990" with US digits.
             */
            public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                Calendar instance = Calendar.getInstance();
                instance.set(i, i2, i3);
                String format = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(instance.getTime());
                this.dpButtonClick.birthdateEdit.setText(format);
            }
        }
