// Stand-in for the lljjcoder city picker (com.lljjcoder), not the real library.
// A bottom dialog with a title bar (cancel / title / confirm, ids android.R.id.button2 / button1)
// and three lists, province -> city -> district, over the stand-in's region data; rows use the
// CityConfig's item layout, the chosen row is drawn in the confirm colour, the names given to the
// Builder are preselected (else the first entries), and confirm calls onSelected.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class CityPickerView {

    private static final CityPickerView INSTANCE = new CityPickerView();

    private CityConfig config = new CityConfig();
    private OnCityItemClickListener listener;

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        CityListLoader.getInstance().loadProData(context);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker(Context context) {
        CityListLoader.getInstance().loadProData(context);
        final List<ProvinceBean> provinces = CityListLoader.getInstance().getProListData();
        final CityConfig cfg = config;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(cfg.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(context, 12);
        TextView cancel = text(context, cfg.cancelText, cfg.cancelTextColor, cfg.cancelTextSize, pad);
        cancel.setId(android.R.id.button2);
        TextView title = text(context, cfg.title, cfg.titleTextColor, cfg.titleTextSize, pad);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, cfg.confirmText, cfg.confirmTextColor, cfg.confirmTextSize, pad);
        confirm.setId(android.R.id.button1);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        int height = dp(context, 40) * cfg.visibleItemsCount;
        final Column provinceColumn = new Column(context, cfg);
        final Column cityColumn = new Column(context, cfg);
        final Column districtColumn = new Column(context, cfg);
        for (Column column : new Column[]{provinceColumn, cityColumn, districtColumn}) {
            columns.addView(column.list, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns);

        districtColumn.onPick = () -> { };
        cityColumn.onPick = () -> districtColumn.set(names(
                provinces.get(provinceColumn.selected).getCityList().get(cityColumn.selected).getDistrictList(),
                DistrictBean::getName), null);
        provinceColumn.onPick = () -> {
            cityColumn.set(names(provinces.get(provinceColumn.selected).getCityList(), CityBean::getName), null);
            cityColumn.onPick.run();
        };
        provinceColumn.set(names(provinces, ProvinceBean::getName), cfg.defaultProvinceName);
        ProvinceBean province = provinces.get(provinceColumn.selected);
        cityColumn.set(names(province.getCityList(), CityBean::getName), cfg.defaultCityName);
        districtColumn.set(names(province.getCityList().get(cityColumn.selected).getDistrictList(),
                DistrictBean::getName), cfg.defaultDistrict);

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ProvinceBean p = provinces.get(provinceColumn.selected);
            CityBean c = p.getCityList().get(cityColumn.selected);
            DistrictBean d = c.getDistrictList().get(districtColumn.selected);
            if (listener != null) {
                listener.onSelected(p, c, d);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!cfg.showBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private static <T> List<String> names(List<T> beans, Function<T, String> name) {
        List<String> names = new ArrayList<>();
        for (T bean : beans) {
            names.add(name.apply(bean));
        }
        return names;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static TextView text(Context context, String text, String color, int size, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(size);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** One list of names with a chosen row; a tap chooses the row and runs onPick. */
    private static class Column extends BaseAdapter {
        final ListView list;
        final CityConfig cfg;
        List<String> names = new ArrayList<>();
        int selected;
        Runnable onPick;

        Column(Context context, CityConfig cfg) {
            this.cfg = cfg;
            list = new ListView(context);
            list.setAdapter(this);
            list.setOnItemClickListener((parent, view, position, id) -> {
                selected = position;
                notifyDataSetChanged();
                onPick.run();
            });
        }

        void set(List<String> names, String preferred) {
            this.names = names;
            selected = Math.max(0, names.indexOf(preferred));
            notifyDataSetChanged();
            list.setSelection(selected);
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = cfg.customItemLayout != 0
                        ? LayoutInflater.from(parent.getContext()).inflate(cfg.customItemLayout, parent, false)
                        : new TextView(parent.getContext());
            }
            TextView text = cfg.customItemTextViewId != 0 ? row.findViewById(cfg.customItemTextViewId) : (TextView) row;
            text.setText(names.get(position));
            text.setTextColor(position == selected ? Color.parseColor(cfg.confirmTextColor) : Color.BLACK);
            return row;
        }
    }
}
