/*
 * Base for singleton controllers. It opens pages through intents, turns key-value argument lists
 * into server requests sent via MerchantModel, and routes each result back. Every instance
 * registers with EventDispatcher, and onReceiveModelEvent acts only on events whose operation is
 * an Api created by that same instance. For those it records list pages, runs a Then callback, or
 * broadcasts success or failure under the request's action. One argument list yields both the
 * server parameters (requestParams) and the Bundle echoed back (bundle). It also keeps
 * per-controller state: fetched page numbers, marked-item sets and a plain value map, none
 * synchronized.
 */
package com.xw.merchant.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.WebFragment;
import com.xw.common.model.base.ModelEvent;
import com.xw.common.model.base.ModelRequest;
import com.xw.common.network.ResponseCallback;
import com.xw.common.request.RequestManager;
import com.xw.fwcore.dispatch.EventDispatcher;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.IJsonObjectParameter;
import com.xw.fwcore.interfaces.ModelEventListener;
import com.xw.fwcore.interfaces.OperationType;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.model.MerchantModel;
import com.xw.merchant.model.ResultParser;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 控制器基类：打开页面；经模型向服务器发请求，把结果交给注册了对应动作的界面。
 * <p>
 * 请求一律走 {@link #request} / {@link #list}：api 为 "kind/verb"（见 stubs/server/StubServer 的请求形式），
 * 参数是 键,值,键,值...，这些参数同时作为 Bundle 随结果带回界面。键为 {@link #FIELDS} 时，值（请求参数对象
 * 或 JSONObject）的各字段直接作为请求参数。
 */
public abstract class ControllerBase extends ControllerAction implements ModelEventListener, RequestManager.AutoLoginHandler {

    /** 列表每页条数 */
    public static final int PAGE_SIZE = 20;

    /** 参数键：其值（IJsonObjectParameter、JSONObject 或 Map）的各字段展开为请求参数 */
    protected static final String FIELDS = "*";

    /** 参数键：只随结果带回界面（界面据此认领结果），不发往服务器 */
    protected static final String TAG = "tag";

    /** 列表已取到的页：动作与条件 → 页码 */
    private final Map<String, Integer> mPages = new HashMap<String, Integer>();
    /** 本地记下的已读/已选条目：分组 → 条目 id */
    private final Map<String, Set<Object>> mMarks = new HashMap<String, Set<Object>>();
    /** 本地暂存的值 */
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    /**
     * Because every instance is registered, each controller hears every model event and must
     * filter by owner. Nothing here removes the listener.
     */
    protected ControllerBase() {
        EventDispatcher.getInstance().addListener(this);
    }

    // ------------------------------ 页面跳转 ------------------------------ //

    /**
     * 打开页面的 Intent：page 为 Fragment 时由 CommonActivity 承载。参数既放在 PARAM_BUNDLE 中
     * （getActivityParamBundle），也直接放在 extras 中（页面的 getArguments / getIntent().getXxxExtra）
     */
    private static Intent intent(Context context, Class<?> page, Bundle bundle) {
        // A null bundle becomes an empty one, so both putExtras and the PARAM_BUNDLE extra always
        // get a Bundle.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        // An Activity subclass is launched directly; any other class, such as a Fragment, is
        // hosted by CommonActivity, which is told the class name through FRAGMENT_NAME.
        Intent intent = new Intent(context, Activity.class.isAssignableFrom(page) ? page : CommonActivity.class);
        intent.putExtras(extras);
        intent.putExtra(ExtraKeys.FRAGMENT_NAME, page.getName());
        // The same Bundle is both merged into the top-level extras and nested under PARAM_BUNDLE,
        // so pages can read it either way.
        intent.putExtra(ExtraKeys.PARAM_BUNDLE, extras);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void startNormalActivity(Context context, Class<?> page, Bundle bundle) {
        context.startActivity(intent(context, page, bundle));
    }

    public void startNormalActivityForResult(Fragment fragment, Class<?> page, Bundle bundle, int requestCode) {
        // The fragment's activity builds the intent, but the fragment itself starts it, so the
        // result arrives in the fragment's onActivityResult.
        fragment.startActivityForResult(intent(fragment.getActivity(), page, bundle), requestCode);
    }

    public void startNormalActivityForResult(Activity activity, Class<?> page, Bundle bundle, int requestCode) {
        activity.startActivityForResult(intent(activity, page, bundle), requestCode);
    }

    /** 打开网页（WebFragment） */
    protected void openWeb(Object from, String title, String url) {
        open(from, WebFragment.class, ExtraKeys.TITLE, title, ExtraKeys.KEY_URL, url);
    }

    /** 打开页面；from 为 Fragment、Activity 或 Context，extras 为 键,值,... */
    protected void open(Object from, Class<?> page, Object... extras) {
        // A Fragment is resolved to its activity; anything else is cast to Context, so passing
        // another type throws ClassCastException.
        startNormalActivity(from instanceof Fragment ? ((Fragment) from).getActivity() : (Context) from, page, bundle(extras));
    }

    /** 打开页面并等待结果：from 为 Fragment 或 Activity */
    protected void openForResult(Object from, Class<?> page, int requestCode, Object... extras) {
        // Anything that is not a Fragment is cast to Activity, so a plain application Context
        // throws here.
        if (from instanceof Fragment) {
            startNormalActivityForResult((Fragment) from, page, bundle(extras), requestCode);
        } else {
            startNormalActivityForResult((Activity) from, page, bundle(extras), requestCode);
        }
    }

    /** 参数值只随结果带回界面（界面据此区分同一动作的几次请求），不发往服务器 */
    protected static Object echo(Object value) {
        // The wrapper is recognised in two places: requestParams skips it, and bundle unwraps it,
        // so the value reaches the view but not the server.
        return new Echo(value);
    }

    private static class Echo {
        final Object value;

        Echo(Object value) {
            this.value = value;
        }
    }

    /** 键,值,... 转为 Bundle（按值的类型放入） */
    @SuppressWarnings("unchecked")
    protected static Bundle bundle(Object... keyValues) {
        Bundle b = new Bundle();
        // Pairs are read two at a time, and a trailing key without a value is ignored; for example
        // ("a", 1, "b") yields only "a".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys must be Strings, or the cast throws ClassCastException.
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1] instanceof Echo ? ((Echo) keyValues[i + 1]).value : keyValues[i + 1];
            // The checks run from specific to general. Bundle comes before Parcelable even though
            // a Bundle is Parcelable, and unmatched ArrayLists and String[] land in Serializable.
            // Null, or a value of any type not listed, is left out without error.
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
            } else if (v instanceof String[]) {
                b.putStringArray(key, (String[]) v);
            } else if (v instanceof ArrayList && isListOf((ArrayList<?>) v, Integer.class)) {
                b.putIntegerArrayList(key, (ArrayList<Integer>) v);
            } else if (v instanceof ArrayList && isListOf((ArrayList<?>) v, String.class)) {
                b.putStringArrayList(key, (ArrayList<String>) v);
            } else if (v instanceof ArrayList && isListOf((ArrayList<?>) v, Parcelable.class)) {
                b.putParcelableArrayList(key, (ArrayList<Parcelable>) v);
            } else if (v instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                b.putSerializable(key, (Serializable) v);
            }
        }
        return b;
    }

    private static boolean isListOf(List<?> list, Class<?> type) {
        return !list.isEmpty() && type.isInstance(list.get(0));
    }

    // ------------------------------ 请求 ------------------------------ //

    /**
     * 发一个请求：api 形如 "kind/verb"；result 为界面读取的结果类型（viewdata 或协议bean，null 为无数据）；
     * action 为 null 时结果不通知界面。
     */
    protected void request(ActionType action, String api, Class<?> result, Object... params) {
        // The false flag marks a single-record result; the list helpers pass true.
        send(action, api, new ResultParser(result, false), params);
    }

    /** 同上，结果先解析为 bean 再由 viewData 的 fillDataWithBean 填入 */
    protected void request(ActionType action, String api, Class<?> viewData, Class<?> bean, Object... params) {
        send(action, api, new ResultParser(viewData, bean, false), params);
    }

    /** 请求成功后控制器自己接着做的事（如打开支付页） */
    protected interface Then {
        void done(Object data);
    }

    /**
     * 发一个请求，成功时把结果（field 不为 null 时只取应答记录的该字段）交给 then（不通知界面），
     * 失败时通知注册了 failAction 的界面
     */
    protected void requestThen(ActionType failAction, String api, String field, Class<?> result, Then then,
            Object... params) {
        // The operation has no page key, and its then callback takes precedence over broadcasting
        // on success. On failure the event falls through to failAction, because mEither stays
        // false.
        send(new Api(api, failAction, this, null, 0).then(then), new ResultParser(result, false).field(field), params);
    }

    /** 发一个请求，结果交给 then：成功时为解析的结果，失败时为 null（不通知界面） */
    protected void requestEither(String api, Class<?> result, Then then, Object... params) {
        Api operation = new Api(api, null, this, null, 0).then(then);
        // mEither is set after construction, so onReceiveModelEvent hands null to then on failure
        // instead of broadcasting. The action is null, so nothing else happens.
        operation.mEither = true;
        send(operation, new ResultParser(result, false), params);
    }

    /** 同 request，结果只取应答记录的 field 字段（如 city/get 的 "phone"） */
    protected void requestValue(ActionType action, String api, String field, Class<?> result, Object... params) {
        send(action, api, new ResultParser(result, false).field(field), params);
    }

    /** 请求一页列表（kind/list）：more 为 false 时取第一页，否则取已取到的下一页；item 为每行的类型 */
    protected void list(ActionType action, String kind, boolean more, Class<?> item, Object... params) {
        listOf(action, kind, more, new ResultParser(item, true), params);
    }

    /** 同上，每行先解析为 bean 再填入 item */
    protected void list(ActionType action, String kind, boolean more, Class<?> item, Class<?> bean, Object... params) {
        listOf(action, kind, more, new ResultParser(item, bean, true), params);
    }

    /** 请求全部列表（kind/list，不分页；参数可带 pageSize 限定条数），结果为 ListResponse，每行先解析为 bean 再填入 item */
    protected void listAll(ActionType action, String kind, Class<?> item, Class<?> bean, Object... params) {
        // Unlike list, this adds no pageIndex or pageSize and records no page; any limit comes
        // only from the caller's params.
        send(action, kind + "/list", new ResultParser(item, bean, true), params);
    }

    /** 请求全部列表（kind/list，不分页），整体填入 holder（其 fillDataWithBean 接受 BaseListBean，objects 为 item 类型的各行） */
    protected void listInto(ActionType action, String kind, Class<?> holder, Class<?> item, Object... params) {
        // into(holder) makes the parser fill one holder with all rows, instead of returning a
        // ListResponse of item rows.
        send(action, kind + "/list", new ResultParser(item, true).into(holder), params);
    }

    /** 忘掉某动作的列表已取到的页（下次从第一页取） */
    protected void clearPages(ActionType action) {
        // Every page key begins with the action's string followed by "|". A prefix match therefore
        // drops every filter combination recorded for that action.
        for (Iterator<String> keys = mPages.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith(action + "|")) {
                keys.remove();
            }
        }
    }

    private void listOf(ActionType action, String kind, boolean more, ResultParser parser, Object... params) {
        // The key combines the action, the kind and the map's text; echoed and TAG values are
        // excluded. For example, a tab 1 collect list ends in "|collect|{tab=1}", so requests that
        // differ only in echoed values share one page counter.
        String key = action + "|" + kind + "|" + requestParams(params);
        Integer page = mPages.get(key);
        // A load-more with no recorded page also starts at 1. With page 2 recorded, more gives 3,
        // and not-more gives 1.
        int index = more && page != null ? page + 1 : 1;
        // pageIndex and pageSize are appended after the caller's params. In the ordered map they
        // replace any same-named caller parameter.
        Object[] all = new Object[params.length + 4];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "pageIndex";
        all[params.length + 1] = index;
        all[params.length + 2] = "pageSize";
        all[params.length + 3] = PAGE_SIZE;
        // The page number is stored only when the event succeeds, so a failed load-more asks for
        // the same page again next time.
        send(new Api(kind + "/list", action, this, key, index), parser.page(index, PAGE_SIZE), all);
    }

    private void send(ActionType action, String api, ResultParser parser, Object... params) {
        send(new Api(api, action, this, null, 0), parser, params);
    }

    private void send(Api operation, ResultParser parser, Object... params) {
        // The same params are converted twice: as the parameter map sent to the server, and as a
        // Bundle the model returns as the event tag.
        MerchantModel.getInstance().send(operation, requestParams(params), bundle(params), parser);
    }

    /** 请求参数：页面、上下文、echo 的值与 TAG 不是参数；FIELDS 的值（Map 亦可）展开为其各字段 */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> requestParams(Object... params) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            Object v = params[i + 1];
            // A Map under FIELDS is merged as is, without any conversion of its values.
            if (FIELDS.equals(params[i]) && v instanceof Map) {
                map.putAll((Map<String, Object>) v);
            } else if (FIELDS.equals(params[i])) {
                // Any other value under FIELDS contributes parameters only if it is an
                // IJsonObjectParameter or a JSONObject; other types add nothing.
                JSONObject json = v instanceof IJsonObjectParameter ? ((IJsonObjectParameter) v).toJSONObject()
                        : v instanceof JSONObject ? (JSONObject) v : null;
                if (json != null) {
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String k = keys.next();
                        // opt returns the stored value itself, so nested JSONObject or JSONArray
                        // values are passed on unconverted.
                        map.put(k, json.opt(k));
                    }
                }
            } else if (!(v instanceof Fragment || v instanceof Context || v instanceof Echo || TAG.equals(params[i]))) {
                // A later pair with the same key overwrites an earlier one.
                map.put((String) params[i], v);
            }
        }
        return map;
    }

    /** 协议bean（按字段）转为请求参数用的 Map；Map 的键转为字符串 */
    @SuppressWarnings("unchecked")
    protected static Object json(Object value) {
        // The conversion recurses through maps and collections, turning every map key into a
        // String along the way.
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return map;
        }
        if (value instanceof java.util.Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (java.util.Collection<?>) value) {
                list.add(json(item));
            }
            return list;
        }
        if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Any other object is converted by Jackson into a Map of its fields, private ones
        // included, because of the mapper's field visibility.
        return JSON.convertValue(value, Map.class);
    }

    /** 应答中的一项（Map）按字段转为协议bean */
    protected static <T> T bean(Object value, Class<T> type) {
        // JSON properties that are not on the target type are skipped rather than causing an
        // error.
        return JSON.convertValue(value, type);
    }

    /**
     * One shared mapper serves both directions. It reads and writes fields directly, whatever
     * their access, and ignores unknown properties.
     */
    private static final ObjectMapper JSON = new ObjectMapper().setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY)
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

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
        // Items are stored by idOf, so two distinct objects whose getId values match count as the
        // same mark.
        marks(group).add(idOf(item));
    }

    protected boolean isMarked(String group, Object item) {
        return marks(group).contains(idOf(item));
    }

    protected void markAll(String group, List<?> items) {
        // A null list is treated as empty.
        for (int i = 0; items != null && i < items.size(); i++) {
            mark(group, items.get(i));
        }
    }

    /** 列表中是否有未记下的条目 */
    protected boolean hasUnmarked(String group, List<?> items) {
        // The scan returns true at the first unmarked item; a null or empty list gives false.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (!isMarked(group, items.get(i))) {
                return true;
            }
        }
        return false;
    }

    private Set<Object> marks(String group) {
        // Each group's set is created lazily on first use and kept for the controller's lifetime.
        Set<Object> set = mMarks.get(group);
        if (set == null) {
            set = new HashSet<Object>();
            mMarks.put(group, set);
        }
        return set;
    }

    /** 条目的标识：数值、字符串本身，否则为其 getId()，没有则为条目本身 */
    private static Object idOf(Object item) {
        // Numbers and Strings are kept as they are, while getId results are turned into Strings.
        // An item whose getId is 5 therefore matches the String "5" but not the Integer 5.
        if (item == null || item instanceof Number || item instanceof String) {
            return item;
        }
        try {
            // getMethod finds only public methods. If there is no public getId, or the call
            // throws, the item itself is the key and its equals and hashCode decide matches.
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
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result; a missing key gives null.
        return (T) mValues.get(key);
    }

    // ------------------------------ 结果分发 ------------------------------ //

    /** 本控制器发出的请求的结果：交给注册了其动作的界面 */
    @Override
    public void onReceiveModelEvent(ModelEvent<?> modelEvent) {
        // Every controller receives every event, so only the instance that created the Api handles
        // it. Events whose operation is not an Api are ignored here.
        if (!(modelEvent.getOperation() instanceof Api) || ((Api) modelEvent.getOperation()).mOwner != this) {
            return;
        }
        Api api = (Api) modelEvent.getOperation();
        if (modelEvent.isSuccess() && api.mPageKey != null) {
            // The page is recorded before the then and action handling, so paging advances even
            // when no view is notified.
            mPages.put(api.mPageKey, api.mPageIndex);
        }
        // A then callback takes over on success, and on failure only when mEither is set.
        // Otherwise a failure falls through to the action's broadcast.
        if (api.mThen != null && (modelEvent.isSuccess() || api.mEither)) {
            api.mThen.done(modelEvent.isSuccess() ? modelEvent.getData() : null);
            return;
        }
        // A null action, such as request(null, ...), notifies no one.
        if (api.mAction == null) {
            return;
        }
        if (modelEvent.isSuccess()) {
            // The data is cast to ResponseData, so a parsed result of any other type throws here.
            broadcastActionAndViewData(api.mAction, modelEvent, (ResponseData) modelEvent.getData());
        } else {
            broadcastFailure(api.mAction, modelEvent.getErrorInfo(), extra(modelEvent));
        }
    }

    /** 按 operations 找到动作，把成功数据或错误交给注册了该动作的界面 */
    protected void handleOnReceiveModelEventGenerally(ModelEvent<?> modelEvent, Map<OperationType, ActionType> operations) {
        ActionType action = null;
        // The loop does not stop at the first match, so the last matching entry in the map's
        // iteration order decides the action.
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
        // The tag is the Bundle built in send. If it is missing, an empty Bundle is used so
        // listeners never receive null.
        return modelEvent.getTag() instanceof Bundle ? (Bundle) modelEvent.getTag() : new Bundle();
    }

    /** 本控制器的一次请求：接口名（kind_verb）、结果交给的动作；列表还有其页的键与页码 */
    private static class Api implements OperationType {
        private final String mName;
        private final ActionType mAction;
        private final ControllerBase mOwner;
        private final String mPageKey;
        private final int mPageIndex;
        private Then mThen;
        /** 失败时也交给 mThen（结果为 null） */
        private boolean mEither;

        Api(String name, ActionType action, ControllerBase owner, String pageKey, int pageIndex) {
            // Slashes become underscores; for example "collect/add" is named "collect_add".
            mName = name.replace('/', '_');
            mAction = action;
            mOwner = owner;
            mPageKey = pageKey;
            mPageIndex = pageIndex;
        }

        Api then(Then then) {
            mThen = then;
            return this;
        }

        @Override
        public String getApiName() {
            return mName;
        }

        @Override
        public boolean matches(OperationType other) {
            // Matching is by identity, so two requests to the same api are separate operations and
            // each result reaches only its own Api.
            return other == this;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
