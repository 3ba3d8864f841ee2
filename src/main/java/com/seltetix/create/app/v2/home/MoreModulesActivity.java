/*
 * Lists every module of the app except the one whose identifier is "more", using the drawer row
 * adapter. A tapped row opens its module through openModule.
 */
package com.seltetix.create.app.v2.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.create.app.i_safe_qehs.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/** The "more" module: all modules of the app as a list; a row opens its module. */
public class MoreModulesActivity extends ModuleBaseActivity {

    private final ArrayList<AppModuleModel> modules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_more_modules, getIntent().getStringExtra("title"));
        // The "more" module is filtered out so the list does not offer itself.
        for (AppModuleModel model : globalSingleton.getAppModuleList()) {
            if (!"more".equals(model.getIdentifier())) {
                modules.add(model);
            }
        }
        ListView list = (ListView) findViewById(R.id.more_module_list);
        // The adapter holds this same list, so an adapter position and an index into modules refer
        // to the same entry.
        list.setAdapter(new HomeEightAdapter(this, modules, deviceHeight));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The false flag is passed on to openModule unchanged, as the other module openers
                // in this code also do.
                openModule(modules.get(position), false);
            }
        });
    }
}
