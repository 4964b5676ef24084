/*
 * Shows install-area descriptions from an InstallAreaDescBean in a popup holding a ViewPager of
 * two list pages linked to a TabLayout. Each page lists string entries, and each entry is split at
 * its first colon into a city column and a district column. When a list is empty, the page shows
 * its empty view instead.
 */
package com.dorridex.lock.mall.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.lock.R;
import com.dorridex.lock.mall.entity.beans.InstallAreaDescBean;
import com.yzh.modaldialog.dialog.impl.PopupDialog;

import java.util.List;

/**
 * Popup listing install areas in two tabs. Cancel ends the modal with BUTTON_NEGATIVE.
 */
public class InstallFeeDescDialog extends PopupDialog {
    /**
     * Source of both page lists; it is read only when a page is instantiated.
     */
    final InstallAreaDescBean installAreaDescBean;

    public InstallFeeDescDialog(@NonNull Context context, InstallAreaDescBean installAreaDescBean) {
        super(context, R.layout.dialog_install_area_desc);
        this.installAreaDescBean = installAreaDescBean;
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreate(dialog, savedInstanceState);
        ViewPager viewPager = dialog.findViewById(R.id.viewPager);
        viewPager.setAdapter(new InstallFeeViewPagerAdapter());
        TabLayout tabLayout = dialog.findViewById(R.id.tab);
        // The tabs take their labels from the adapter's getPageTitle, so the TITLE order must
        // match the page order in instantiateItem.
        tabLayout.setupWithViewPager(viewPager);
        dialog.findViewById(R.id.cancel).setOnClickListener((view)->{
            endModal(Dialog.BUTTON_NEGATIVE);
        });
    }

    class InstallFeeViewPagerAdapter extends PagerAdapter {
        /**
         * Index 0 titles the feiqiangzhi page and index 1 titles the qiangzhi page; the array
         * length sets the page count.
         */
        final String[] TITLE = new String[]{
                "自行安装区域",
                "商家安装区域"
        };
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated with a null parent, which drops the layout's own root params;
            // they are replaced with MATCH_PARENT below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_install_area_list,null);
            TextView tips = view.findViewById(R.id.tips);
            ListView listView = view.findViewById(R.id.listView);
            TextView viewEmpty = view.findViewById(R.id.viewEmpty);
            listView.setEmptyView(viewEmpty);
            // The tips text stays visible only on the first page.
            if(position ==0){
                listView.setAdapter(new InstallFeeListAdapter(mContext,installAreaDescBean.getFeiqiangzhi()));
            }else{
                tips.setVisibility(View.GONE);
                listView.setAdapter(new InstallFeeListAdapter(mContext,installAreaDescBean.getQiangzhi()));
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Errors during removal are printed and ignored.
            try {
                container.removeView((View) object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

    static class InstallFeeListAdapter extends BaseAdapter{
        final Context context;
        final List<String> area;
        InstallFeeListAdapter(final Context context,final List<String> area){
            this.context = context;
            this.area = area;
        }
        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows viewEmpty instead of failing.
            return area == null?0:area.size();
        }

        @Override
        public Object getItem(int i) {
            return area.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String data = (String) getItem(i);
            // Splits at the first colon. "A:B" gives city A and district B. "A:" gives an empty
            // district because index+1 equals the length. A null, empty or colon-free entry leaves
            // both fields empty.
            int index =  TextUtils.isEmpty(data)?-1:data.indexOf(":");
            String city = index == -1?"":data.substring(0,index);
            String disctrict = index == -1||index+1>=data.length()?"":data.substring(index+1);
            // A recycled row is reused only if it carries a Holder tag; otherwise a new row is
            // inflated and its two TextViews are cached in a new Holder.
            if(view==null||(!(view.getTag() instanceof Holder))){
                view = LayoutInflater.from(context).inflate(R.layout.view_install_fee_area_list_item,null);
                Holder holder = new Holder(view.findViewById(R.id.city), view.findViewById(R.id.district));
                view.setTag(holder);
            }
            ((Holder)view.getTag()).city.setText(city);
            ((Holder)view.getTag()).district.setText(disctrict);
            return view;
        }
        /**
         * Caches the city and district TextViews of one row so getView skips repeated lookups.
         */
        class Holder{
            TextView city,district;
            public Holder(final TextView city,final TextView district){
                this.city = city;
                this.district = district;
            }
        }
    }
}
