package zaltevo.bible.ChristianCommunity.mainactivities;

import adapter.mainclass.AdapterSelectHashTagFor;
import adapter.mainclass.AdapterSelectMasterCatForAddUser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLocalForSaveHashTag;

import zaltevo.bible.ChristianCommunity.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Hashtag picker of AddUserPostUserPostEff (request 1285). The master categories come in the extra
 * "ArrMasterCatArray"; the categories with their tags are AddUserPostUserPostEff.ArrHashtagsArray.
 * Each chip toggle adds or removes its tag in AddUserPostUserPostEff.ArrDataLocalForSaveHashTag
 * (the cap of 3 is AdapterSelectHashTagFor's). Done and back both return RESULT_OK.
 */
public class ActivitySelectHashTagForDisplay extends AppCompatActivity implements View.OnClickListener {
    private final ArrayList<DataForAddPost.MasterCatArray> masterCatList = new ArrayList<>();
    private LinearLayoutManager hashtagLayoutManager;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_select_hashtag_more);

        ArrayList<DataForAddPost.MasterCatArray> extra =
                (ArrayList<DataForAddPost.MasterCatArray>) getIntent().getSerializableExtra("ArrMasterCatArray");
        if (extra != null) {
            masterCatList.addAll(extra);
        }

        ImageView backImage = findViewById(R.id.imgBack);
        TextView headerText = findViewById(R.id.txtHeader);
        TextView doneText = findViewById(R.id.txtHashTagDone);
        RecyclerView masterCatRecycler = findViewById(R.id.recycleviewMasterCat);
        RecyclerView hashtagRecycler = findViewById(R.id.recycleviewHashTagCats);
        headerText.setText("Select HashTags");

        masterCatRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AdapterSelectMasterCatForAddUser masterCatAdapter = new AdapterSelectMasterCatForAddUser(this, masterCatList);
        masterCatRecycler.setAdapter(masterCatAdapter);
        // A tapped master category scrolls its tags to the top of the list.
        masterCatAdapter.setOnItemClickListener((view, pos) -> {
            if (view == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            String masterCatId = String.valueOf(masterCatList.get(pos).getCatModuleId());
            for (int i = 0; i < AddUserPostUserPostEff.ArrHashtagsArray.size(); i++) {
                if (String.valueOf(AddUserPostUserPostEff.ArrHashtagsArray.get(i).getMasterCatId()).equals(masterCatId)) {
                    hashtagLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        });

        hashtagLayoutManager = new LinearLayoutManager(this);
        hashtagRecycler.setLayoutManager(hashtagLayoutManager);
        AdapterSelectHashTagFor hashtagAdapter = new AdapterSelectHashTagFor(this, AddUserPostUserPostEff.ArrHashtagsArray);
        hashtagRecycler.setAdapter(hashtagAdapter);
        // selected is the chip's new state (1 chosen, 0 dropped), chipPos its index in the category.
        hashtagAdapter.setOnItemClickListener((view, pos, selected, chipPos) -> {
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            DataForAddPost.HashtagsArray category = AddUserPostUserPostEff.ArrHashtagsArray.get(pos);
            DataForAddPost.KeyhashList tag = category.getKeyhashList().get(chipPos);
            ArrayList<DataLocalForSaveHashTag> chosen = AddUserPostUserPostEff.ArrDataLocalForSaveHashTag;
            for (int i = chosen.size() - 1; i >= 0; i--) {
                if (String.valueOf(chosen.get(i).getHashtag_id()).equals(String.valueOf(tag.getKeyhashId()))
                        && String.valueOf(chosen.get(i).getMaster_cat_id()).equals(String.valueOf(category.getMasterCatId()))) {
                    chosen.remove(i);
                }
            }
            if (selected == 1) {
                chosen.add(new DataLocalForSaveHashTag(category.getMasterCatId(), tag.getKeyhashId(), tag.getKeyhashName()));
            }
        });

        backImage.setOnClickListener(this);
        doneText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack || id == R.id.txtHashTagDone) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The choice is already in ArrDataLocalForSaveHashTag; the add-post screen reads it on
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
