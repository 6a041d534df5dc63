/*
 * Shows one customer's detail screen. onCreate reads the customer id and mobile from the activity
 * intent's bundle. onViewCreatedComplete asks CustomerController for the detail by id and by
 * mobile, and updateViewWithSuccessData passes the reply to fillCustomerDetail, which fills the
 * header, the paged label area and the two consumption tabs. customerId, customerMobile and
 * customerName start from the intent and are replaced by each detail reply; the call, message,
 * update and delete actions read them from there. A scroll listener fades in the title bar, and a
 * layout listener sizes the label pager to its tallest page.
 */
package com.xw.merchant.view.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.base.util.PhoneUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.dialog.CallDialog;
import com.xw.common.widget.dialog.ConfirmDialog;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.controller.CustomerMessageController;
import com.xw.merchant.protocolbean.customer.LabelBean;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerDetailInfoViewData;
import com.xw.merchant.widget.CustomViewPager;
import com.xw.merchant.widget.flowlayout.FlowLayout;
import com.xw.merchant.widget.indicator.CirclePageIndicator;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;
import com.xw.merchant.widget.scrollable.ScrollFragmentPagerHelper;
import com.xw.merchant.widget.scrollable.ScrollableHelper;
import com.xw.merchant.widget.scrollable.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:客户详情界面
 *
 */
public class NewCustomerDetailFragment extends BaseViewFragment implements View.OnClickListener {


    /**
     * Zero means no id was passed, so the screen relies on the mobile lookup instead; each detail
     * reply overwrites it with the loaded customer's id.
     */
    private int customerId = 0;
    /**
     * Number of labels per label page. It is static, so a change affects every instance of this
     * screen and takes effect at the next showLabels call.
     */
    public static int labelPageSize = 12;
    private String customerMobile = null;
    private String customerName = null;
    private ScrollableLayout scrollableLayout;
    private RelativeLayout headLayout;
    private LinearLayout titleBarArea;
    private View titleDivider;
    // 消费动态、消费记录
    private ViewPager viewPager;
    // 标签pager
    private CustomViewPager labelViewPager;
    // 电话按钮
    private ImageView phoneButton;
    // 更新按钮
    private ImageView updateButton;
    // 删除按钮
    private ImageView deleteButton;
    // 发消息按钮
    private ImageView sendMessageButton;
    private RelativeLayout backArea;
    private ImageView sendMessageIcon;
    // 客户姓名
    private TextView customerNameView;
    // 客户电话
    private TextView customerMobileView;
    private TextView titleView;
    // 所属员工
    private TextView ownerStateView;
    // 已回访
    private TextView staffStateView;
    private TextView emptyView;
    // 消费动态、消费记录Tab
    private CustomPagerSlidingTabStrip tabStrip;
    private CirclePageIndicator pageIndicator;
    /**
     * Scroll offset at which the title bar becomes fully opaque; below it, the alpha rises
     * linearly from 0.
     */
    private int scrollThreshold = 220;
    /**
     * Height in dp of the tallest label page seen so far. It only grows, so the pager never
     * shrinks back while this view exists.
     */
    private int labelsHeight = 0;
    private ArrayList<String> labelNames = null;
    private SimplePageAdapter pageAdapter = null;
    /**
     * Rebuilt by each showLabels call, with one fragment per page of labelNames.
     */
    private List<LabelFlowLayoutFragment> labelFragments = null;
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.xwm_frag_new_customer_detail, null);
        // initViews must run before setClickListeners, which dereferences the buttons that
        // initViews looks up.
        initViews(view);
        initData();
        setClickListeners();
        return view;
    }

    /**
     * 描述 ：初始化数据
     */
    private void initData() {

    }

    /**
     * 描述 ：为各个控件设置点击事件
     */
    private void setClickListeners() {
        phoneButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backArea.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreatedComplete(View rootView, final Bundle savedInstanceState, final Object createViewResult) {
        // Both lookups can run. When the intent carries both an id and a mobile, two detail
        // requests go out, and each reply is filled in as it arrives.
        if (customerId != 0) {// 根据客户id获取客户详情
            CustomerController.getInstance().getCustomerDetail((long) customerId);
        }
        // 如果手机号不为空，则根据手机号获取客户详情
        if (!TextUtils.isEmpty(customerMobile)) {
            CustomerController.getInstance().getCustomerDetailByMobile(customerMobile);
        }
    }

    private void initViews(View view) {
        // 消费record
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // 标签
        labelViewPager = (CustomViewPager) view.findViewById(R.id.customViewPager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // 标题栏
        titleBarArea = (LinearLayout) view.findViewById(R.id.xwbase_TitleBarView_wholeArea);
        // 标题栏下面的线
        titleDivider = view.findViewById(R.id.line);
        // 标题栏后面的layout
        headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        // 电话图标
        phoneButton = (ImageView) view.findViewById(R.id.iv_btn_phone);
        // 修改按钮
        updateButton = (ImageView) view.findViewById(R.id.iv_btn_upd);
        // 删除按钮
        deleteButton = (ImageView) view.findViewById(R.id.iv_btn_del);
        // 新建消息按钮
        sendMessageButton = (ImageView) view.findViewById(R.id.iv_btn_send_msg);
        backArea = (RelativeLayout) view.findViewById(R.id.xwbase_TitleBarView_leftArea);
        titleView = (TextView) view.findViewById(R.id.tv_bar_title);
        sendMessageIcon = (ImageView) view.findViewById(R.id.send_message);
        customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
        customerMobileView = (TextView) view.findViewById(R.id.tv_customer_mobile);
        // 已回访
        staffStateView = (TextView) view.findViewById(R.id.tv_staff_state);
        // 我的客户，所属员工
        ownerStateView = (TextView) view.findViewById(R.id.tv_my_customer_state);
        // 无标签
        emptyView = (TextView) view.findViewById(R.id.tv_hd_empty);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        //滑动事件，滑动改变标题栏背景色
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Moves the header down by half the scroll distance, so it scrolls at half the
                // speed of the content and gives a parallax effect.
                com.nineoldandroids.view.ViewHelper.setTranslationY(headLayout, (float) (currentY * 0.5));
                // An offset of zero or less keeps the bar fully transparent, and any offset past
                // scrollThreshold keeps it fully opaque.
                if (currentY <= 0) {
                    titleView.setTextColor(Color.argb(0, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb(0, 217, 217, 217));
                    titleBarArea.setBackgroundColor(Color.argb(0, 251, 251, 251));
                } else if (currentY > 0 && currentY <= scrollThreshold) {
                    // Title text, divider and bar share one alpha. For example, with the threshold
                    // of 220, currentY 110 gives scale 0.5 and alpha 127.5, which is cast to 127.
                    float scale = (float) currentY / scrollThreshold;
                    float alpha = (255 * scale);
                    titleView.setTextColor(Color.argb((int) alpha, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
                    titleBarArea.setBackgroundColor(Color.argb((int) alpha, 251, 251, 251));
                } else {
                    titleView.setTextColor(Color.argb(0xFF, 66, 66, 66));
                    titleDivider.setBackgroundColor(Color.argb(0xFF, 217, 217, 217));
                    titleBarArea.setBackgroundColor(Color.argb(0xFF, 251, 251, 251));
                }
            }
        });

        //消费详情
        tabStrip = (CustomPagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        //监听动态更新高度
        labelViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered until the pager has a height, so it keeps running
                // through every layout pass before the label pages appear.
                if (labelViewPager.getHeight() > 0) {
                    labelViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                for (int i = 0; i < labelViewPager.getChildCount(); i++) {
                    FlowLayout child = (FlowLayout) labelViewPager.getChildAt(i);
                    if (child != null) {
                        // Each child must be a FlowLayout. Its height is taken as its child
                        // heights plus 14 per line, treated as dp: for example, 60 plus 3 lines
                        // gives 102 dp. The pager is resized only when a page is taller than
                        // labelsHeight.
                        if (labelsHeight < child.getChildHeights() + child.getTotalLines() * 14) {
                            labelsHeight = child.getChildHeights() + child.getTotalLines() * 14;
                            ViewGroup.LayoutParams layoutParams = labelViewPager.getLayoutParams();
                            layoutParams.height = DisplayUtil.dpToPx((float) labelsHeight);
                            labelViewPager.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });
        //这个页面隐藏父类的标题栏
        hideTitleBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取通过intent传过来的id,phone
        Intent intent = getActivityIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(ExtraKeys.PARAM_BUNDLE);
            if (bundle != null) {
                // Read with the literal key "id"; getInt returns 0 when the key is absent.
                customerId = bundle.getInt("id");
                customerMobile = bundle.getString(BundleKeys.MOBILE);
            }
        }
    }

    @Override
    protected void onRegisterControllerActions() {
        // Only detail and delete results from CustomerController reach the two update callbacks
        // below.
        registerControllerAction(CustomerController.getInstance(),
                ActionCode.Customer_Detail,
                ActionCode.Customer_Delete
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned result reloads the view, whatever the request or result code was. This
        // keeps the screen current after the update screen that gotoUpdateCustomer opens; a saved
        // update also tells the list below to reload.
        if (resultCode == RequestCode.RESULT_CODE_CUSTOMER_UPDATE) {
            getActivity().setResult(RequestCode.RESULT_CODE_CUSTOMER_CHANGED);
        }
        refreshView();
    }


    @Override
    public void updateViewWithSuccessData(ControllerAction controller,
                                          ActionType actionType, ResponseData responseData, Bundle saveInstanceState) {

        // For the detail action, the response must be a CustomerDetailInfoViewData.
        if (ActionCode.Customer_Detail.equals(actionType)) {
            showNormalView();
            CustomerDetailInfoViewData customerDetail = (CustomerDetailInfoViewData) responseData;
            fillCustomerDetail(customerDetail);
        }
        if (ActionCode.Customer_Delete.equals(actionType)) {
            // 删除客户成功
            getActivity().setResult(RequestCode.CUSTOMER_DELETED);
            finishActivity();
            ViewConfig.getInstance().showToast(R.string.xwm_consumption_delete_success);
        }
    }

    /**
     * 填充客户详情
     */
    private void fillCustomerDetail(CustomerDetailInfoViewData customerDetail) {
        if (customerDetail != null) {
            customerId = customerDetail.getId();
            // 如果标签为空，则设置无标签
            if (customerDetail.getLabels() != null && customerDetail.getLabels().size() > 0) {
                emptyView.setVisibility(View.GONE);
                labelViewPager.setVisibility(View.VISIBLE);
                // The indicator is shown here, but showLabels hides it again when there is only
                // one page.
                pageIndicator.setVisibility(View.VISIBLE);
                showLabels(customerDetail.getLabels());
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                pageIndicator.setVisibility(View.GONE);
                labelViewPager.setVisibility(View.GONE);
            }
            // 客户手机
            customerMobile = customerDetail.getMobile();
            customerName = customerDetail.getName();
            // 客户姓名
            customerNameView.setText(customerDetail.getName());
            customerMobileView.setText(customerDetail.getMobile());
            titleView.setText(customerDetail.getName());
            // 客户所属员工
            if (customerDetail.getOwner() == 0) {// 未分配
                ownerStateView.setText(" " + getString(R.string.xwm_consumption_un_assign) + " ");
                ownerStateView.setBackgroundResource(R.drawable.xwm_sl_not_assign_customer);
            } else if (String.valueOf(customerDetail.getOwner()).equals(AccountController.getInstance().getCurrentAccount().getUserId())) {// 我服务的客户
                ownerStateView.setText(" " + getString(R.string.xwm_consumption_my_server_customer) + " ");
                ownerStateView.setBackgroundResource(R.drawable.xwm_sl_my_server_customer);
            } else {// 其他员工
                ownerStateView.setText(" " + customerDetail.getStaffName() + getString(R.string.xwm_consumption_other_staff) + " ");
                ownerStateView.setBackgroundResource(R.drawable.xwm_sl_orange_semicircle);
            }
            // 客户状态
            if (customerDetail.getStatus() == 2) {
                // The visited tag appears only for status 2; every other status hides it.
                staffStateView.setVisibility(View.VISIBLE);
            } else {
                staffStateView.setVisibility(View.GONE);
            }
            // 是否可删除客户
            if (AccountController.getInstance().getCurrentAccount().isSubAccount() == true &&
                    !String.valueOf(customerDetail.getOwner()).equals(
                            AccountController.getInstance().getCurrentAccount().getUserId())) {
                // 如果有客户管理权限
                if (AccountController.getInstance().getCurrentAccount().getPermissions().containsKey("CustomerManage")) {
                    // Reached only by a sub-account viewing a customer it does not own; there the
                    // delete button depends on the CustomerManage permission key. Every other
                    // account, and the owner, sees the button.
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            // The tabs are rebuilt on every detail reply. The fixed total, prefixed with the yuan
            // sign, is handed to the records tab.
            setupConsumptionTabs(viewPager, tabStrip, scrollableLayout, "￥" + customerDetail.getFixedTotalConsumption().toString());

        }
    }

    private void showLabels(List<LabelBean> labels) {
        labelNames = new ArrayList<>();
        int labelCount = labels.size();
        for (int i = 0; i < labelCount; i++) {
            LabelBean labelBean = labels.get(i);

            labelNames.add(labelBean.name);
        }
        // Ceiling division of the label count by labelPageSize: 24 labels at 12 per page give 2
        // pages, and 25 give 2 + 1 = 3.
        int labelPageCount = 0;
        if (labelNames.size() % labelPageSize == 0)
            labelPageCount = labelNames.size() / labelPageSize;
        else
            labelPageCount = labelNames.size() / labelPageSize + 1;
        labelFragments = new ArrayList<>();
        //显示更多标签
        for (int i = 0; i < labelPageCount; i++) {
            // Every page fragment receives its page index together with the full name list.
            LabelFlowLayoutFragment labelFlowLayoutFragment = LabelFlowLayoutFragment.newInstance(i, labelNames);
            labelFragments.add(labelFlowLayoutFragment);
        }

        // A state adapter removes the old label pages when a reload sets a new adapter.
        pageAdapter = new SimplePageAdapter(
                getChildFragmentManager(), labelFragments);
        labelViewPager.setAdapter(pageAdapter);
        pageIndicator.setViewPager(labelViewPager);
        // The indicator dots show only when there is more than one page.
        pageIndicator.setVisibility(labelPageCount > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action, ErrorInfo error, Bundle requestData) {
        // Both failures show the error's message as a toast; other actions are ignored.
        if (ActionCode.Customer_Detail.equals(action)) {
            ViewConfig.getInstance().showToast(error.getMessage());
        }
        if (ActionCode.Customer_Delete.equals(action)) {
            ViewConfig.getInstance().showToast(error.getMessage());
        }
    }


    /**
     * Builds the dynamics and records pages for customerId and wires them to the tab strip. The
     * scroll layout must know which page scrolls, so the container is set for the current item and
     * updated on tab clicks and page changes. Each page fragment must therefore implement
     * ScrollableContainer.
     */
    public void setupConsumptionTabs(final ViewPager viewPager, final CustomPagerSlidingTabStrip tabStrip, final ScrollableLayout scrollableLayout, String totalFixConsumption) {
        final ArrayList fragments = new ArrayList<>();
        fragments.add(ConsumptionDynamicsListFragment.newInstance(customerId));

        fragments.add(ConsumptionRecordsListFragment.newInstance(customerId, totalFixConsumption));

        ArrayList<String> titles = new ArrayList<>();
        // 标签名称与上面页面的顺序一致
        titles.add(getString(R.string.xwm_consumption_dynamics));
        titles.add(getString(R.string.xwm_consumption_records));
        ScrollFragmentPagerHelper pagerAdapter = new ScrollFragmentPagerHelper(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Set here once because no page-change callback fires for the page shown first.
        scrollableLayout.getHelper().setScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(viewPager.getCurrentItem()));

        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int position) {
                // A tab click switches the page and the scroll container together.
                viewPager.setCurrentItem(position);
                scrollableLayout.getHelper().setScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int states) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xwbase_TitleBarView_leftArea:
                getActivity().onBackPressed();
                break;
            case R.id.iv_btn_phone:
                showCallDialog();
                break;
            case R.id.iv_btn_send_msg:
                // The message screen receives the id, name and mobile from the last detail reply
                // or from the intent.
                CustomerMessageController.getInstance().gotoSendMessage(getActivity(), customerId, customerName, customerMobile);
                break;
            case R.id.iv_btn_upd:
                // Opens the update screen for the current customerId.
                loadCustomerDetail(customerId);
                break;
            case R.id.iv_btn_del:
                showDeleteDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The confirm text is the prompt string followed directly by the customer name.
     */
    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = ComponentFactory.getInstance().getDialogFactory().createConfirmDialog(getActivity());
        confirmDialog.setMessage(getString(R.string.xwm_consumption_delete_confirm) + customerName);
        confirmDialog.setButtonListener(deleteConfirmListener);
        confirmDialog.show();
    }

    /**
     * Sends the delete request only when the dialog reports BUTTON_NEGATIVE. The outcome arrives
     * through updateViewWithSuccessData or updateViewWithFailData.
     */
    private DialogButtonListener deleteConfirmListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                CustomerController.getInstance().deleteCustomer(customerId);
            }
        }
    };

    /**
     * The long id is narrowed back to int for the update call.
     */
    private void loadCustomerDetail(long customerId) {
        CustomerController.getInstance().gotoUpdateCustomer(this, (int) customerId);
    }

    /**
     * Does nothing until a mobile is known from the intent or a detail reply. The dialog text
     * joins name and number with no separator.
     */
    private void showCallDialog() {
        if (customerMobile != null) {
            CallDialog callDialog = ComponentFactory.getInstance().getDialogFactory().createCallDialog(getActivity(), true);
            callDialog.setMessage(customerName + customerMobile);
            callDialog.setButtonListener(callConfirmListener);
            callDialog.show();
        }
    }

    private DialogButtonListener callConfirmListener = new DialogButtonListener() {
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Dials only on BUTTON_NEGATIVE, reading customerMobile at click time.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(getActivity(), customerMobile);
            }
        }
    };


    /**
     * Pages over the prebuilt label fragments. The list passed in replaces the field's empty
     * default, so the page count follows the caller's list.
     */
    public class SimplePageAdapter extends FragmentStatePagerAdapter {
        private List<LabelFlowLayoutFragment> fragments = new ArrayList<LabelFlowLayoutFragment>();

        public SimplePageAdapter(FragmentManager fm, List<LabelFlowLayoutFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // The fragment instances are built ahead of time and returned by index.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
