/*
 * Shows progress while the shared BasicDataController refreshes district, industry and job data,
 * using one text view per dataset. onCreate reads a BasicDataUrlBean parcelable from the intent
 * extras. If the bean is missing or unreadable, the activity finishes at once; otherwise it
 * registers itself as listener and starts the controller. Processing and per-dataset success
 * callbacks swap each view's right icon through a Handler after a one-second delay. Overall
 * success loads the three data files into their managers on the UI thread, any error shows a
 * failure toast, and both paths then finish one second later. Back presses are ignored, so the
 * activity closes only through finish().
 */
package com.xw.common.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.bean.basicdata.BasicDataUrlBean;
import com.xw.common.data.basicdata.BasicDataController;
import com.xw.common.data.basicdata.BasicDataListener;
import com.xw.common.manager.ComponentFactory;

public class BasicDataUpdateActivity extends AppCompatActivity implements BasicDataListener {

    /**
     * Stays null if the extras are absent or fail to unmarshal, which makes onCreate finish
     * without starting the controller.
     */
    private BasicDataUrlBean basicDataUrl;

    private TextView industryView, districtView, othersView;


    /**
     * Captured in onCreate so finish() can log the elapsed time.
     */
    private long startTime = 0;

    /**
     * Created while the activity is constructed, so it runs its runnables on the main looper; this
     * lets controller callbacks change views regardless of which thread delivers them.
     */
    private Handler handler = new Handler();
    /**
     * 1000 ms, applied to every runnable posted through postRunnable, including the finish.
     */
    private long delayMillis = 1 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Selects the bottom slide-in and slide-out animations for this activity's transition.
        super.overridePendingTransition(R.anim.xw_bottom_in, R.anim.xw_bottom_out);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xw_act_basic_data_update);

        industryView = (TextView) findViewById(R.id.xw_tv_industry);
        districtView = (TextView) findViewById(R.id.xw_tv_district);
        othersView = (TextView) findViewById(R.id.xw_tv_others);

        startTime = System.currentTimeMillis();
        Logger.info("basicdata", "onCreate showing loading dialog :" + this);
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Gives the bundle the bean's class loader so getParcelable can rebuild the
            // BasicDataUrlBean.
            bundle.setClassLoader(BasicDataUrlBean.class.getClassLoader());
            basicDataUrl = (BasicDataUrlBean) bundle.getParcelable("key_basic_data_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (basicDataUrl == null) {
            Logger.info("basicdata", "bean is null");
            finish();
        } else {
            BasicDataController controller = ComponentFactory.getInstance().getBasicDataController();
            // The listener is registered before start so that no early callback is lost.
            controller.setListener(this);
            controller.start(basicDataUrl);
        }
    }

    @Override
    protected void onPause() {
        // Applies the same bottom slide animations to the transition that pauses this activity.
        super.overridePendingTransition(R.anim.xw_bottom_in, R.anim.xw_bottom_out);
        super.onPause();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Runnables run in the order they were posted, each one second later, so an icon change posted
     * before finishDelayed still runs before the activity closes.
     */
    public void postRunnable(Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }


    @Override
    public void onProcessing(BasicDataController controller, int status) {
        // Each known processing status swaps the matching view's right drawable to the in-progress
        // icon after the delay; unknown statuses do nothing.
        switch (status) {
            case 3001: // district data
                Logger.info("basicdata", "开始处理区域数据");
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (districtView != null)
                            districtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_ing, 0);
                    }
                });
                break;
            case 3002: // industry data
                Logger.info("basicdata", "开始处理行业数据");
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (industryView != null)
                            industryView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_ing, 0);
                    }
                });
                break;
            case 3003: // job data
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (othersView != null)
                            othersView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_ing, 0);
                    }
                });

                Logger.info("basicdata", "开始处理职位数据");
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(BasicDataController controller, int error) {
        // The error code only picks the log line; every error, listed or not, ends in the same
        // failure toast and delayed finish.
        switch (error) {
            case BasicDataController.ERROR_PARAM:
                Logger.info("basicdata", "参数错误");
                break;
            case BasicDataController.ERROR_BUSY:
                Logger.info("basicdata", "正在处理任务，请勿重复请求");
                break;
            case BasicDataController.ERROR_NETWORK:
                Logger.info("basicdata", "网络错误");
                break;
            case 1004:
                Logger.info("basicdata", "处理地区数据发生错误");
                break;
            case 1005:
                Logger.info("basicdata", "处理行业数据发生错误");
                break;
            case 1006:
                Logger.info("basicdata", "处理职位数据发生错误");
                break;
        }
        // Routed through runOnUiThread so the toast shows on the main thread whichever thread
        // reports the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewConfig.getInstance().showToast(R.string.xw_basic_data_update_fail);
            }
        });
        // Gives the user one second to see the failure toast before the activity closes.
        finishDelayed();
    }


    private void finishDelayed() {
        Logger.debug("basicdata", "on hideLoadingDilaog current thread:" + Thread.currentThread().getName());
        postRunnable(new Runnable() {
            @Override
            public void run() {
                BasicDataUpdateActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every close path runs through this override, including the immediate one in onCreate.
        // For example, a startTime of 1000 and a finish at 4500 logs cost:3500ms.
        Logger.info("basicdata", "cost:" + (System.currentTimeMillis() - startTime) + "ms finish on thread:" + Thread.currentThread().getName() + " " + this);
        super.finish();
    }


    @Override
    public void onSuccess(BasicDataController controller, int status) {
        // SUCCESS_ALL reloads all three data managers and closes the activity; 2002 to 2004 only
        // switch the matching view to the success icon.
        switch (status) {
            case BasicDataController.SUCCESS_ALL:
                //都初始化完成
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 新的区域、行业、职位数据即可查询（如城市搜索、行业与职位的选择）
                        ComponentFactory.getInstance().getDistrictManager()
                                .load(ComponentFactory.getInstance().getBasicDataController().getDataFile("district"));
                        ComponentFactory.getInstance().getBizCategoryManager()
                                .load(ComponentFactory.getInstance().getBasicDataController().getDataFile("industry"));
                        ComponentFactory.getInstance().getCategoryDataProvider()
                                .load(ComponentFactory.getInstance().getBasicDataController().getDataFile("position"));
                        ViewConfig.getInstance().showToast(R.string.xw_basic_data_update_success);
                    }
                });
                // Queued on the same main looper as the loads above, so the finish cannot run in
                // the middle of loading.
                finishDelayed();
                Logger.error("基础数据更新成功!");
                break;
            case 2002: // district data
                Logger.info("basicdata", "地区数据处理成功");
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (districtView != null)
                            districtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_success, 0);
                    }
                });
                break;
            case 2003: // industry data
                Logger.info("basicdata", "行业数据处理成功");
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (industryView != null)
                            industryView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_success, 0);
                    }
                });
                break;
            case 2004: // job data
                Logger.info("basicdata", "职位数据处理成功");
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (othersView != null)
                            othersView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xw_sp_round_drop_gray, 0, R.drawable.xw_ic_update_success, 0);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the instance being destroyed.
        Logger.info("basicdata", "onDestory" + this);
    }
}
