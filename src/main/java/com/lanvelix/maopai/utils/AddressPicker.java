package com.lanvelix.maopai.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelix.maopai.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Dialog with three spinners (town, committee, village) fed by res/raw/region.json. Every level
 * also offers "无" with an empty code.
 */
public class AddressPicker {

    private static final String NONE = "无";
    private static final int LEVELS = 3;

    static class Region {
        String name;
        String code;
        List<Region> children;
    }

    private Context context;
    private Spinner[] spinners = new Spinner[LEVELS];
    private List<List<Region>> shownItems = new ArrayList<>();
    // the region whose children each spinner shows (null for the top level)
    private Region[] shownParents = new Region[LEVELS];

    /**
     * defaults: one name per level to select at start; a name not found selects the first item.
     */
    public void show(Context context, String[] defaults, final AddressPickerListener listener) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        shownItems.clear();
        for (int i = 0; i < LEVELS; i++) {
            shownItems.add(new ArrayList<Region>());
            spinners[i] = new Spinner(context);
            layout.addView(spinners[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < LEVELS - 1; i++) {
            final int level = i;
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Region region = shownItems.get(level).get(position);
                    // the first call after fill() reports the same region: keep the defaults below
                    if (region != shownParents[level + 1]) {
                        fill(level + 1, region, null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        Region root = new Region();
        root.children = loadRegions(context);
        fill(0, root, defaults);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(context.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] names = new String[LEVELS];
                        String[] codes = new String[LEVELS];
                        for (int i = 0; i < LEVELS; i++) {
                            Region region = shownItems.get(i).get(spinners[i].getSelectedItemPosition());
                            names[i] = region.name;
                            codes[i] = region.code;
                        }
                        listener.onAddressSelected(names, codes);
                    }
                })
                .setNegativeButton(context.getString(R.string.str_cancel), null)
                .show();
    }

    /**
     * Shows the children of parent (plus "无") at level and, in turn, the levels below it.
     */
    private void fill(int level, Region parent, String[] defaults) {
        List<Region> items = new ArrayList<>();
        if (parent.children != null) {
            items.addAll(parent.children);
        }
        Region none = new Region();
        none.name = NONE;
        none.code = "";
        items.add(none);
        shownItems.set(level, items);
        shownParents[level] = parent;

        List<String> names = new ArrayList<>();
        for (Region region : items) {
            names.add(region.name);
        }
        int selected = defaults == null ? 0 : Math.max(0, names.indexOf(defaults[level]));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinners[level].setAdapter(adapter);
        spinners[level].setSelection(selected);
        if (level < LEVELS - 1) {
            fill(level + 1, items.get(selected), defaults);
        }
    }

    private static List<Region> loadRegions(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.region);
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String json = scanner.hasNext() ? scanner.next() : "[]";
        scanner.close();
        return new Gson().fromJson(json, new TypeToken<List<Region>>() {
        }.getType());
    }
}
