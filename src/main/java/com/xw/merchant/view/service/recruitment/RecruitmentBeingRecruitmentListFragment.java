/*
 * Reuses the position-management list unchanged as the recruiting tab; newInstance only stores
 * activityType in the fragment arguments under the key activity_type.
 */
package com.xw.merchant.view.service.recruitment;

import android.os.Bundle;

/**
 * 招聘管理中的“正在招聘”页：即职位管理列表
 */
public class RecruitmentBeingRecruitmentListFragment extends PositionManagementListFragment {

    public static RecruitmentBeingRecruitmentListFragment newInstance(int activityType) {
        RecruitmentBeingRecruitmentListFragment fragment = new RecruitmentBeingRecruitmentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activity_type", activityType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
