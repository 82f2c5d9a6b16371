/*
 * First-run guide that pages through two full-screen images and a last page holding a start
 * button, with a row of dots below marking the current page. initView builds the page views and
 * one dot per page with the same index, binds them to the ViewPager and links page changes to
 * setCurrentDot. mCurrentIndex is the state shared by the dot click handlers and the page
 * callback, so both paths keep exactly one dot enabled. The start button opens LoginActivity and
 * finishes this screen.
 */
package cn.welnedor.jijuxie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    //底部小启动点
    private ImageView curDot;
    private int offset;
    //当前启动点
    private int currentIndex = 0;
    //当前显示位置
    private int mCurrentIndex = 0;

    private ViewPager guideViewPager;
    private ArrayList<View> mViews;
    private ViewPagerAdapter guideViewAdapter;
    private TextView startBtn;

    //底部启动点
    private LinearLayout dotContain;
    /**
     * Its children are the dots in page order, so child i belongs to ViewPager page i.
     */
    private ViewGroup mPointViewGroup;

    //启动引导页图片
    private final int[] images = new int[]{
            R.drawable.logo1,
            R.drawable.logo2

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initView must run first because it assigns startBtn, which is inflated from the last
        // page's layout.
        initView();

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing the guide keeps back from LoginActivity from returning to it.
                finish();

            }
        });
    }

    /**
     * @param pIndex 小圆点位置索引值
     */

    private void addPoint(final int pIndex) {

        //获取屏幕宽高值
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getWidth();
        //获取屏幕高度值
        wm.getDefaultDisplay().getHeight();

        ImageView pointImageView = new ImageView(this);

        // The sizes are in pixels, giving a 10 by 10 dot with 3 pixels of space on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        layoutParams.setMargins(3, 0, 3, 0);

        pointImageView.setLayoutParams(layoutParams);
        pointImageView.setBackgroundResource(R.drawable.point_style);

        // The enabled flag marks the selected dot, and only dot 0 starts selected, matching page 0
        // shown at startup.
        if (pIndex == 0) {
            //将第一个点设置为true
            pointImageView.setEnabled(true);
        } else {
            //将其他点设置为false
            pointImageView.setEnabled(false);
        }
        // Dots are added in call order, which is why the index passed in equals the child position
        // used later by getChildAt.
        mPointViewGroup.addView(pointImageView);
        //设置小圆点tab点击事件，修改当前显示位置为点击的tab
        pointImageView.setOnClickListener(new View.OnClickListener() {
            // Clicking a dot disables the old dot, enables this one, records the index and jumps
            // to that page without animation; because mCurrentIndex is already updated, the page
            // callback that follows finds nothing to change.
            @Override
            public void onClick(View v) {
                //将点击前选中的点置为未选中状态
                mPointViewGroup.getChildAt(mCurrentIndex).setEnabled(false);
                //将点击的点变为选中状态
                mPointViewGroup.getChildAt(pIndex).setEnabled(true);
                //记下当前tab位置值
                mCurrentIndex = pIndex;
                //设置当前tab内容
                guideViewPager.setCurrentItem(mCurrentIndex, false);

            }
        });

    }

    /**
     * 修改选中指示点
     *
     * @param position 当前选中项的索引值
     */
    private void setCurrentDot(int position) {

        // Only positions 0 to 2, the three pages, are accepted, and a position equal to
        // mCurrentIndex is ignored. For example, swiping from page 0 to page 1 enables child 1,
        // disables child 0 and stores 1.
        System.out.println("(" + position + "," + mCurrentIndex + ")");
        //当position合法且当前显示位置不是选中的点才可进行设置
        if (position >= 0 && position <= 2 && mCurrentIndex != position) {

            //将不是当前位置的选中指示点置为选中状态
            mPointViewGroup.getChildAt(position).setEnabled(true);
            //将当前位置的选中指示点置为未选中状态
            mPointViewGroup.getChildAt(mCurrentIndex).setEnabled(false);
            //记录当前选中指示点位置
            mCurrentIndex = position;

        }

    }

    /**
     * Pages and dots are built together so their indexes stay aligned: images give pages 0 and 1,
     * the inflated start page is added last as page 2.
     */
    private void initView() {

        //设置底部小点LinearLayout

        mPointViewGroup = (ViewGroup) this.findViewById(R.id.point_layout);
        //设置tab选项内容
        guideViewPager = (ViewPager) this.findViewById(R.id.guide_view_pager);
        //保存View对象
        mViews = new ArrayList<>();

        // 初始化引导图片列表
        for (int i = 0; i < images.length; i++) {
            // Each image is shown as a view background and gets a dot with the same index i.
            ImageView iv = new ImageView(this);
            //加载布局对应的资源id
            iv.setBackgroundResource(images[i]);
            //添加到view里面去
            mViews.add(iv);
            //向容器中添加小点
            addPoint(i);

        }


        // 初始化最后一页内容
        LayoutInflater inflater = LayoutInflater.from(this);
        // 获取子布局
        View guideViewContent = inflater.inflate(R.layout.guide_content_view, null);

        // 将子布局添加到容器中
        mViews.add(guideViewContent);

        // 获取立即开启控件
        startBtn = (TextView) guideViewContent.findViewById(R.id.guide_btn);

        //向容器中添加小点
        addPoint(2);


        // 添加适配器
        guideViewAdapter = new ViewPagerAdapter(mViews);
        // 给ViewPager 添加适配器
        guideViewPager.setAdapter(guideViewAdapter);

        //默认选择第一个
        setCurrentDot(0);


        // 当前界面切换
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // Swiping reaches the dots only through this callback, which passes the new page index
            // to setCurrentDot.
            @Override
            public void onPageSelected(int arg0) {
                //设置底部小点选中状态
                setCurrentDot(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

}
