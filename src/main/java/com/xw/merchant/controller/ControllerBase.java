package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.xw.merchant.base.ActivityLauncher;
import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.ResponseCallback;
import com.xw.fwcore.dispatch.EventDispatcher;
import com.xw.common.model.base.ModelEvent;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ModelEventListener;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.common.request.RequestManager;
import com.xw.merchant.model.MerchantModel;
import com.xw.merchant.model.ResultParser;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 控制器基类：打开页面、经模型向服务器发请求、把模型事件按 OperationType→ActionType 转给注册的界面。
 * 请求一律走 {@link #request} / {@link #list}：参数是 键,值,键,值...；这些参数同时随结果带回界面（Bundle）。
 */
public abstract class ControllerBase extends ControllerAction implements ModelEventListener, RequestManager.AutoLoginHandler {

    /** 列表每页条数 */
    public static final int PAGE_SIZE = 20;

    private final Map<OperationType, ActionType> mOperations = new HashMap<OperationType, ActionType>();
    private final Map<ActionType, Integer> mPages = new HashMap<ActionType, Integer>();
    /** 本地记下的已读/已选条目：分组 → 条目 id */
    private final Map<String, Set<Object>> mMarks = new HashMap<String, Set<Object>>();
    /** 本地暂存的值 */
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    protected ControllerBase() {
        EventDispatcher.getInstance().addListener(this);
    }

    // ------------------------------ 页面跳转 ------------------------------ //

    /** 打开页面：page 为 Fragment 时由 CommonActivity 承载（参数在 PARAM_BUNDLE），为 Activity 时参数放在 extras */
    @SuppressWarnings("unchecked")
    public void startNormalActivity(Context context, Class<?> page, Bundle bundle) {
        if (Activity.class.isAssignableFrom(page)) {
            context.startActivity(new Intent(context, page).putExtras(bundle == null ? new Bundle() : bundle));
        } else {
            ActivityLauncher.start(context, (Class<? extends Fragment>) page, bundle);
        }
    }

    @SuppressWarnings("unchecked")
    public void startNormalActivityForResult(Fragment fragment, Class<?> page, Bundle bundle, int requestCode) {
        if (Activity.class.isAssignableFrom(page)) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), page).putExtras(bundle), requestCode);
        } else {
            ActivityLauncher.startForResult(fragment, (Class<? extends Fragment>) page, bundle, requestCode);
        }
    }

    public void startNormalActivityForResult(Activity activity, Class<?> page, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, Activity.class.isAssignableFrom(page) ? page : CommonActivity.class);
        intent.putExtra(ExtraKeys.FRAGMENT_NAME, page.getName());
        intent.putExtra(ExtraKeys.PARAM_BUNDLE, bundle);
        activity.startActivityForResult(intent.putExtras(bundle), requestCode);
    }

    /** 打开页面；from 为 Fragment、Activity 或 Context，extras 为 键,值,... */
    protected void open(Object from, Class<?> page, Object... extras) {
        startNormalActivity(from instanceof Fragment ? ((Fragment) from).getActivity() : (Context) from, page, bundle(extras));
    }

    /** 打开页面并等待结果 */
    protected void openForResult(Object from, Class<?> page, int requestCode, Object... extras) {
        if (from instanceof Fragment) {
            startNormalActivityForResult((Fragment) from, page, bundle(extras), requestCode);
        } else {
            startNormalActivityForResult((Activity) from, page, bundle(extras), requestCode);
        }
    }

    /** 键,值,... 转为 Bundle（按值的类型放入） */
    @SuppressWarnings("unchecked")
    protected static Bundle bundle(Object... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof Integer) {
                b.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                b.putLong(key, (Long) v);
            } else if (v instanceof Boolean) {
                b.putBoolean(key, (Boolean) v);
            } else if (v instanceof Double) {
                b.putDouble(key, (Double) v);
            } else if (v instanceof String) {
                b.putString(key, (String) v);
            } else if (v instanceof Bundle) {
                b.putBundle(key, (Bundle) v);
            } else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Integer) {
                b.putIntegerArrayList(key, (ArrayList<Integer>) v);
            } else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof String) {
                b.putStringArrayList(key, (ArrayList<String>) v);
            } else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Parcelable) {
                b.putParcelableArrayList(key, (ArrayList<Parcelable>) v);
            } else if (v instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                b.putSerializable(key, (Serializable) v);
            }
        }
        return b;
    }

    // ------------------------------ 请求 ------------------------------ //

    /**
     * 发一个请求：api 形如 "kind/verb"；result 为界面读取的结果类型（viewdata 或协议bean，null 为无数据）；
     * action 为 null 时结果不通知界面。
     */
    protected void request(ActionType action, String api, Class<?> result, Object... params) {
        send(action, api, new ResultParser(result, false), params);
    }

    /** 同上，结果先解析为 bean 再填入 viewData */
    protected void request(ActionType action, String api, Class<?> viewData, Class<?> bean, Object... params) {
        send(action, api, new ResultParser(viewData, bean, false), params);
    }

    /** 请求一页列表：more 为 false 时从第一页起，否则取下一页；item 为每行的类型 */
    protected void list(ActionType action, String kind, boolean more, Class<?> item, Object... params) {
        listOf(action, kind, more, new ResultParser(item, true), params);
    }

    /** 同上，每行先解析为 bean 再填入 viewData */
    protected void list(ActionType action, String kind, boolean more, Class<?> item, Class<?> bean, Object... params) {
        listOf(action, kind, more, new ResultParser(item, bean, true), params);
    }

    private void listOf(ActionType action, String kind, boolean more, ResultParser parser, Object... params) {
        Integer page = mPages.get(action);
        int index = more && page != null ? page + 1 : 1;
        mPages.put(action, index);
        Object[] all = new Object[params.length + 4];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "pageIndex";
        all[params.length + 1] = index;
        all[params.length + 2] = "pageSize";
        all[params.length + 3] = PAGE_SIZE;
        send(action, kind + "/list", parser.page(index, PAGE_SIZE), all);
    }

    private void send(ActionType action, String api, ResultParser parser, Object... params) {
        OperationType operation = new Api(api, action);
        if (action != null) {
            mOperations.put(operation, action);
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            // 页面、上下文不是请求参数
            if (!(params[i + 1] instanceof Fragment || params[i + 1] instanceof Context)) {
                map.put((String) params[i], params[i + 1]);
            }
        }
        MerchantModel.getInstance().send(operation, map, bundle(params), parser);
    }

    /** 当前会话 */
    protected String getSessionId() {
        return AccountController.getInstance().getCurrentAccount().getSessionId();
    }

    /**
     * 会话过期时网络层询问：能否自动登录后重发该请求。基类不处理（返回false），LoginController 处理。
     */
    @Override
    public boolean loginAuto(ModelRequest request, JSONObject jsonRequest, ResponseCallback callback) {
        return false;
    }

    // ------------------------------ 本地状态 ------------------------------ //

    /** 在分组中记下条目（已读、已选...） */
    protected void mark(String group, Object item) {
        marks(group).add(idOf(item));
    }

    protected boolean isMarked(String group, Object item) {
        return marks(group).contains(idOf(item));
    }

    protected void markAll(String group, List<?> items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            mark(group, items.get(i));
        }
    }

    /** 列表中是否有未记下的条目 */
    protected boolean hasUnmarked(String group, List<?> items) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (!isMarked(group, items.get(i))) {
                return true;
            }
        }
        return false;
    }

    private Set<Object> marks(String group) {
        Set<Object> set = mMarks.get(group);
        if (set == null) {
            set = new HashSet<Object>();
            mMarks.put(group, set);
        }
        return set;
    }

    /** 条目的标识：数值、字符串本身，否则为其 getId()，没有则为条目本身 */
    private static Object idOf(Object item) {
        if (item == null || item instanceof Number || item instanceof String) {
            return item;
        }
        try {
            return String.valueOf(item.getClass().getMethod("getId").invoke(item));
        } catch (Exception e) {
            return item;
        }
    }

    protected void putValue(String key, Object value) {
        mValues.put(key, value);
    }

    @SuppressWarnings("unchecked")
    protected <T> T value(String key) {
        return (T) mValues.get(key);
    }

    // ------------------------------ 结果分发 ------------------------------ //

    @Override
    public void onReceiveModelEvent(ModelEvent<?> modelEvent) {
        handleOnReceiveModelEventGenerally(modelEvent, mOperations);
    }

    /** 按 operation 找到动作，把成功数据或错误交给注册了该动作的界面 */
    protected void handleOnReceiveModelEventGenerally(ModelEvent<?> modelEvent, Map<OperationType, ActionType> operations) {
        ActionType action = null;
        for (Map.Entry<OperationType, ActionType> e : operations.entrySet()) {
            if (e.getKey() == modelEvent.getOperation() || e.getKey().matches(modelEvent.getOperation())) {
                action = e.getValue();
            }
        }
        if (action == null) {
            return;
        }
        if (modelEvent.isSuccess()) {
            broadcastActionAndViewData(action, modelEvent, (ResponseData) modelEvent.getData());
        } else {
            broadcastFailure(action, modelEvent.getErrorInfo(), extra(modelEvent));
        }
    }

    protected void broadcastActionAndViewData(ActionType action, ModelEvent<?> modelEvent, ResponseData data) {
        broadcastSuccess(action, data, extra(modelEvent));
    }

    /** 请求时的参数（模型把它作为请求的 tag 带回） */
    private static Bundle extra(ModelEvent<?> modelEvent) {
        return modelEvent.getTag() instanceof Bundle ? (Bundle) modelEvent.getTag() : new Bundle();
    }

    /** 由 api 名定义的操作；同一 api 可对应多个动作，故以 api 与动作区分 */
    private static class Api implements OperationType {
        private final String mName;
        private final ActionType mAction;

        Api(String name, ActionType action) {
            mName = name.replace('/', '_');
            mAction = action;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Api && mName.equals(((Api) o).mName) && String.valueOf(mAction).equals(String.valueOf(((Api) o).mAction));
        }

        @Override
        public int hashCode() {
            return mName.hashCode() * 31 + String.valueOf(mAction).hashCode();
        }

        @Override
        public String getApiName() {
            return mName;
        }

        @Override
        public boolean matches(OperationType other) {
            return equals(other);
        }
    }
}
