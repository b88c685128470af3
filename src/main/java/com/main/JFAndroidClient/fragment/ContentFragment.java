/*
 * Builds the main screen from a bottom radio-button bar and a pager of four pages (home, category,
 * shopping cart, mine), all sharing one message badge view. initView inflates the layout, finds
 * the views and hands the feedback views to the hosting MainActivity. initData uses those views to
 * build the page list, the adapter and two listeners. Checking a tab moves the pager without
 * animation and restyles the home tab. Each later page selection stores pagePosition and reloads
 * that page's data, which willShow repeats on demand.
 */
package com.main.JFAndroidClient.fragment;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.base.BaseFragment;
import com.main.JFAndroidClient.base.BasePager;
import com.main.JFAndroidClient.custom_view.NoScrollViewPager;
import com.main.JFAndroidClient.impl.CategoryPager;
import com.main.JFAndroidClient.impl.HomePager;
import com.main.JFAndroidClient.impl.MinePager;
import com.main.JFAndroidClient.impl.ShoppingCarPager;

import java.util.ArrayList;

public class ContentFragment extends BaseFragment {

	/**
	 * The pager is moved only through this group's checked-change listener set in initData.
	 */
	public RadioGroup rgGroup;	
	private RadioButton homeTab,categoryTab,mineTab,shoppingCarTab;
	private ArrayList<BasePager> mPagers;
	private NoScrollViewPager mViewPager;	
	/**
	 * Index last reported by onPageSelected; it starts at 0 (home) and is the page willShow
	 * reloads.
	 */
	public int pagePosition = 0;
	/**
	 * Badge view passed to every pager and positioned by initMaskView.
	 */
	public TextView msgMark;
	private RelativeLayout feedbackRel;
	private ImageView feedbackImg;
	
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_content, null);

		mViewPager = view.findViewById(R.id.vp_content);
		rgGroup = view.findViewById(R.id.rg_group);
		homeTab = view.findViewById(R.id.rb_home);
		categoryTab = view.findViewById(R.id.rb_category);
		shoppingCarTab = view.findViewById(R.id.rb_shoppingcar);
		mineTab = view.findViewById(R.id.rb_mine);
		msgMark = view.findViewById(R.id.msg_mark);
		feedbackRel = view.findViewById(R.id.feedbackRel);
		// The feedback views are also stored on the hosting activity, so mActivity must be a
		// MainActivity or the cast throws ClassCastException.
		feedbackImg = view.findViewById(R.id.feedbackImg);
		((MainActivity)mActivity).feedbackRel = feedbackRel;
		((MainActivity)mActivity).feedbackImg = feedbackImg;

		return view;
	}


	@Override	
	public void initData() {
		// The blue icon is the selected look and the black one the unselected look. Both need
		// explicit bounds because setCompoundDrawables uses the bounds already set on the
		// drawable; 90 px against 70 px makes the selected icon larger.
		Drawable homeIconBig = getResources().getDrawable(R.drawable.tabbar_home_icon_blue);
		Drawable homeIconSmall = getResources().getDrawable(R.drawable.tabbar_home_icon_black);
		homeIconBig.setBounds(0, 0, 90, 90);//第一个0是距左边距离，第二个0是距上边距离，后两个数分别是宽高
		homeIconSmall.setBounds(0, 0, 70, 70);//第一个0是距左边距离，第二个0是距上边距离，后两个数分别是宽高
		initMaskView();

		//准备数据、适配器、绑定数据		
		mPagers = new ArrayList<>();
		// List order fixes the page index: 0 home, 1 category, 2 cart, 3 mine. The tab listener's
		// positions, chooseTab and getCount's 4 all assume this order.
		mPagers.add(new HomePager(mActivity,msgMark));//首页
		mPagers.add(new CategoryPager(mActivity,msgMark));//分类
		mPagers.add(new ShoppingCarPager(mActivity,msgMark));//购物车
		mPagers.add(new MinePager(mActivity,msgMark));//我的
		
		// The adapter shows each pager's prebuilt root view, so the pagers must exist before this
		// call.
		mViewPager.setAdapter(new ContentAdapter());
		// The initial state mirrors the rb_home branch below: the label is removed, the text
		// shrunk to 2 sp so it takes almost no room, and the large icon is shown.
		homeTab.setText(null);
		homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,2);
		homeTab.setCompoundDrawables(null, homeIconBig, null, null);

		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// position starts at 0, so an id that matches no case falls to default and still
				// jumps to home.
				int position = 0;
				switch(checkedId){
				case R.id.rb_home:
					position = 0;
					homeTab.setText(null);
					homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,2);
					
					homeTab.setCompoundDrawables(null, homeIconBig, null, null);	
					break;
				case R.id.rb_category:
					position = 1;
					
					// Leaving home restores the label and the small icon; the same three calls
					// repeat for each non-home tab.
					homeTab.setText(R.string.shopping);
					homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					homeTab.setCompoundDrawables(null, homeIconSmall, null, null);							

					break;
				case R.id.rb_shoppingcar:
					position = 2;
					
					
					homeTab.setText(R.string.shopping);
					homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					homeTab.setCompoundDrawables(null, homeIconSmall, null, null);							

					break;
				case R.id.rb_mine:
					position = 3;

					
					homeTab.setText(R.string.shopping);
					homeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					homeTab.setCompoundDrawables(null, homeIconSmall, null, null);							
					break;
				default:
					break;
				}
				// Passing false jumps straight to the page instead of scrolling through the ones
				// in between.
				mViewPager.setCurrentItem(position, false);
			}
		});
		//手动加载首页数据
		mPagers.get(0).initData();
		
		// Home's data is loaded by hand just above because this listener is added afterwards and
		// only reacts to later selections.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Stored so that willShow can reload the same page later.
				pagePosition = position;
				mPagers.get(position).initData();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	
	}


	/**
	 * 按序号选中底部标签
	 */
	public void chooseTab(int number) {
		// All buttons are unchecked first, then both the button and the group are checked. When
		// the group's checked id changes, its listener moves the pager. A number outside 0-3
		// leaves every tab unchecked.
		clearTab();
		switch (number) {
		case 0:
			homeTab.setChecked(true);
			rgGroup.check(R.id.rb_home);
			break;
		case 1:
			categoryTab.setChecked(true);
			rgGroup.check(R.id.rb_category);
			break;
		case 2:
			shoppingCarTab.setChecked(true);
			rgGroup.check(R.id.rb_shoppingcar);
			break;
		case 3:
			mineTab.setChecked(true);
			rgGroup.check(R.id.rb_mine);
			break;

		default:
			break;
		}
	}
	
	private void clearTab(){
		homeTab.setChecked(false);
		categoryTab.setChecked(false);
		shoppingCarTab.setChecked(false);
		mineTab.setChecked(false);
	}


	/**
	 * Serves the pagers' existing root views instead of creating new ones, with a fixed count of 4
	 * to match mPagers.
	 */
	class ContentAdapter extends PagerAdapter{
		
		
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key object, so an identity comparison
			// is enough.
			return view == object;
		}

		/**
		 * 拿初试化的页面的对象
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view that already has a parent can't be added again, so this relies on destroyItem
			// having removed it when the page left the pager.
			BasePager basePager = mPagers.get(position);
			View rootView = basePager.mRootView;
			container.addView(rootView);
			return rootView;
		}

		/**
		 * 销毁页面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
	}

	/**
	 * 设置消息提示框位置
	 */
	private void initMaskView(){
		// 屏幕的宽和高
		Display display = mActivity.getWindowManager().getDefaultDisplay();    
		Point size = new Point();    
		display.getSize(size);    
		// Example: on a 1080 px wide screen width is 405, so the 33x33 px badge gets a 435 px left
		// margin and sits 90 px above the parent's bottom.
		int width = size.x*3/8;

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMarginStart(width+30);

		layoutParams.setMargins(width+30,0,0,90);
		layoutParams.height = 33;
		layoutParams.width = 33;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		msgMark.setLayoutParams(layoutParams);	
	}

	public void willShow() {
		// Reloads the last selected page, which is home at index 0 if nothing has been selected
		// yet.
		mPagers.get(pagePosition).initData();
		
	}
}
