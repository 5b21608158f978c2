/*
 * First-run guide screen that builds one pager page per entry in the raw guidance_data JSON, plus
 * a row of indicator dots kept in step with the pager. initData parses the JSON and builds the
 * pages before the dots, because initPoint sizes its array from viewList. It also starts an update
 * check, which is why permission results are forwarded to it. Each login or register tap opens the
 * login model page and closes the guide.
 */
package com.pelroria.app_library.ui.extend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.R;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.utils.CheckAppUpdateUtils;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager's page-change listener and as the click listener for the two buttons.
 */
public class GuidanceExtend extends BaseModelExtend implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //首次运行App版本
    public static final String GUIDANCENAME = "GUIDANCENAME";
    public static final String GUIDANCEVERSIONKEY = "GUIDANCEVERSIONKEY";
    public static final int GUIDANCEVERSIONVALUE = 1;
    private ViewPager viewPager;
    //列表
    private List<View> viewList;
    //图片数组
    private ImageView[] pointArray;
    //线性布局视图
    private LinearLayout pointLayout;
    //是否滑动
    private boolean isScrolled;
    //引导页文案信息
    private List<JSONObject> guidanceDatas;
    //资源ID帮助类
    private IdHelper idHelper;
    //版本更新
    private CheckAppUpdateUtils checkAppUpdateUtils;

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.guidance_view_pager);
        pointLayout = findViewById(R.id.guidance_point_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        idHelper = IdHelper.newInstance(getContext());
        // Each element is expected to carry pictureName, titleName and descValue strings, which
        // initViewPager reads.
        guidanceDatas = JSON.parseArray(RawHelper.newInstance(getContext()).readText(R.raw.guidance_data), JSONObject.class);
        //实例化每个引导界面
        initViewPager();
        //实例化小圆点数组
        initPoint();
        checkAppUpdateUtils = CheckAppUpdateUtils.newInstance(getActivity());
        checkAppUpdateUtils.checkUpdate();
    }


    /**
     * 实例化每个引导界面
     */
    private void initViewPager() {
        viewList = new ArrayList<>();
        Integer pictureId = null;
        View view = null;
        for (JSONObject guidanceData : guidanceDatas) {
            // Resolves the picture by its mipmap resource name, so the JSON refers to images by
            // name rather than by numeric id.
            pictureId = idHelper.getIdByName(guidanceData.getString("pictureName"), IdHelper.ResType.mipmap);
            view = LayoutUtils.inflate(getContext(), R.layout.item_guidance);
            ((ImageView) view.findViewById(R.id.guidance_picture_view)).setImageResource(pictureId);
            ((TextView) view.findViewById(R.id.guidance_title_name_view)).setText(guidanceData.getString("titleName"));
            ((TextView) view.findViewById(R.id.guidance_desc_value_view)).setText(guidanceData.getString("descValue"));
            // Pages are kept in this list for the adapter's whole life and re-added to the pager
            // on demand, not re-inflated.
            viewList.add(view);
        }
        //设置适配器
        viewPager.setAdapter(new GuidePageAdapter(viewList));
        //添加页面切换监听
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * 实例化小圆点数组
     */
    private void initPoint() {
        //实例化小圆点集合
        pointArray = new ImageView[viewList.size()];
        //给小圆点数组添加小圆点实例
        for (int i = 0, length = viewList.size(); i < length; i++) {
            ImageView imageView = new ImageView(mContext);
            // Sizes and margins are raw pixel values, so the dots' physical size depends on screen
            // density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;

            imageView.setLayoutParams(layoutParams);
            //把当前小圆点赋给数组
            pointArray[i] = imageView;

            // Only the first dot starts selected, matching the pager's initial page 0.
            if (i == 0) {
                //首页的小圆点为选中状态
                pointArray[i].setBackgroundResource(R.drawable.guidance_point_on);
            } else {
                pointArray[i].setBackgroundResource(R.drawable.guidance_point_off);
            }
            //添加当前小圆点实例到线性布局
            pointLayout.addView(pointArray[i]);
        }
    }


    /**
     * viewPager适配器
     */
    public class GuidePageAdapter extends PagerAdapter {
        private List<View> viewList;

        /**
         * 获取当前需要显示的界面列表
         *
         * @param viewList
         */
        public GuidePageAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        /**
         * 获取界面数量
         *
         * @return
         */
        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return viewList != null ? viewList.size() : 0;
        }

        /**
         * 判断界面对象的信息
         *
         * @param view
         * @param object
         * @return
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        /**
         * 移去一个给定位置的页面。适配器有责任从容器中移除这个视图。
         * 这是为了确保在finishUpdate(viewGroup)要返回时它已经被移除。
         *
         * @param container
         * @param position
         * @param object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same cached view that instantiateItem added for this position.
            container.removeView(viewList.get(position));
        }

        /**
         * 这里返回的对象表示了PagerAdapter 适配器选择哪个对象放在当前的ViewPager中
         *
         * @param container
         * @param position
         * @return
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面选择
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        //循环设置当前页的标记图
        for (int i = 0, length = guidanceDatas.size(); i < length; i++) {
            // Marks the selected dot on each pass; the check below then dims every other dot. For
            // 3 pages and position 1, dot 1 is on and dots 0 and 2 are off. The loop bound from
            // guidanceDatas matches pointArray's length because each entry produced exactly one
            // page.
            pointArray[position].setBackgroundResource(R.drawable.guidance_point_on);
            if (position != i) {
                pointArray[i].setBackgroundResource(R.drawable.guidance_point_off);
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The two buttons are looked up in the screen layout, not inside the pager pages.
        findViewById(R.id.login_view).setOnClickListener(this);
        findViewById(R.id.register_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (R.id.login_view == resId) {
            // Both buttons start the same model page, the one built from the qq_wx_login raw
            // config.
            ActivityUtils.init(getContext(), ModelActivity.class).putIntent("FILENAMEMODEL", Integer.valueOf(R.raw.qq_wx_login)).start();
        } else if (R.id.register_view == resId) {
            ActivityUtils.init(getContext(), ModelActivity.class).putIntent("FILENAMEMODEL", Integer.valueOf(R.raw.qq_wx_login)).start();
        }
        // Runs for every click this listener receives, so the guide closes once a page has been
        // launched.
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != checkAppUpdateUtils) {
            // Forwarded so the update check can continue once the permission it asked for is
            // answered.
            checkAppUpdateUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
