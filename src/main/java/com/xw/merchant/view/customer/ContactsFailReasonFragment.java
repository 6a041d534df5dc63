/*
 * Shows the contacts that could not be imported, one row each with name, mobile and a reason text
 * picked from the row's error code, and lets the user leave through a "manage" or an "import"
 * button. The list comes in through the activity parameter bundle in onCreate and is handed to the
 * adapter when the view is built. The adapter calls back into getReasonText for each row. Each
 * button sets its own result code on the host activity and finishes it, so the caller decides what
 * happens next.
 */
package com.xw.merchant.view.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.fragment.BaseFragment;
import com.xw.merchant.R;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.protocolbean.customer.InvalidCustomerBean;

import java.util.List;

/**
 * 获取联系人失败的原因列表视图界面
 */
public class ContactsFailReasonFragment extends BaseFragment implements View.OnClickListener {

    private ListView contactList;
    private View manageButton;
    private View importButton;

    /**
     * Stays null when the activity passed no bundle; it is handed to the adapter unchanged.
     */
    private List<InvalidCustomerBean> customers;
    private FailReasonAdapter adapter;

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_title_contacts_import);
        // With no back button in the title bar, the two buttons are the on-screen ways to leave.
        titleBar.showBackButton = false;
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的参数
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            // Unchecked cast: the caller must store a List of InvalidCustomerBean under this exact
            // key, or this line throws ClassCastException.
            customers = (List<InvalidCustomerBean>) bundle.getSerializable("KEY_INVALID_CUSTOMER_LIST");
        }
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.xwm_frag_contacts_result, null);

        initViews(layout);

        // Built after initViews, because contactList is only found there.
        adapter = new FailReasonAdapter(getActivity(), customers);
        contactList.setAdapter(adapter);

        return layout;
    }

    /**
     * 初始化视图
     *
     * @param layout 根视图
     */
    private void initViews(View layout) {
        contactList = (ListView) layout.findViewById(R.id.contactList);
        manageButton = layout.findViewById(R.id.btnManage);
        importButton = layout.findViewById(R.id.btnImport);

        manageButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    /**
     * 列表适配器
     */
    private class FailReasonAdapter extends BaseListAdapter<InvalidCustomerBean> {

        public FailReasonAdapter(Context mContext, List<InvalidCustomerBean> mData) {
            super(mContext, mData, R.layout.xwm_li_contact_result);
        }

        @Override
        public void bindView(ViewHolder holder, InvalidCustomerBean data) {
            holder.setText(R.id.name, data.name);
            holder.setText(R.id.mobile, data.mobile);
            holder.setText(R.id.tv_reason, getReasonText(data.errorCode));
            // Only the last row shows the long divider; every other row shows the short one. With
            // 3 rows, position 2 gets the long line and positions 0 and 1 get the short one.
            if (holder.getPosition() == getCount() - 1) {
                holder.getView(R.id.xwm_line_long).setVisibility(View.VISIBLE);
                holder.getView(R.id.xwm_line_short).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.xwm_line_long).setVisibility(View.GONE);
                holder.getView(R.id.xwm_line_short).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取失败原因
     *
     * @param errorCode 错误码：1 已存在，2 手机号有误，3 姓名有误
     * @return 原因文案，未知错误码时为 null
     */
    private String getReasonText(int errorCode) {
        // Codes 1, 2 and 3 map to a string resource. Any other code, such as 0 or 4, leaves
        // stringId at 0, so null is returned and the row's reason text is set to null.
        String text = null;
        int stringId = 0;
        if (errorCode == 1) {
            stringId = R.string.xwm_contact_reason_exists;
        } else if (errorCode == 2) {
            stringId = R.string.xwm_contact_reason_wrong_mobile;
        } else if (errorCode == 3) {
            stringId = R.string.xwm_contact_reason_wrong_name;
        }
        if (stringId != 0) {
            text = getString(stringId);
        }
        return text;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views found in initViews.
        if (manageButton == v) {
            // The two buttons return different result codes so the caller can tell them apart.
            getActivity().setResult(RequestCode.RESULT_CONTACTS_MANAGE);
            finishActivity();
        } else if (importButton == v) {
            getActivity().setResult(RequestCode.RESULT_CONTACTS_IMPORT);
            finishActivity();
        }
    }


}
