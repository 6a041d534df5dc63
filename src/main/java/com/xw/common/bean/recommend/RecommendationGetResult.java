/*
 * Groups the four parts of a recommendation detail response (the resource, the requirement, the
 * middleman and the recommendation itself) into one object with a getter and setter for each.
 * Middleman is used without an import, so it resolves to a type in this same package. Nothing here
 * checks for missing parts, so each getter returns null until its setter has been called.
 */
package com.xw.common.bean.recommend;

import com.xw.base.KeepIntact;
import com.xw.common.bean.recommended.Recommendation;
import com.xw.common.bean.recommended.ResourceResult;
import com.xw.common.bean.requirement.RequirementResult;

/***
 * 推荐详情
 */
public class RecommendationGetResult implements KeepIntact {

    private ResourceResult resource;
    private RequirementResult requirement;
    private Middleman middleman;
    private Recommendation recommendation;

    public ResourceResult getResource() {
        return resource;
    }

    public void setResource(ResourceResult resource) {
        this.resource = resource;
    }

    public RequirementResult getRequirement() {
        return requirement;
    }

    public void setRequirement(RequirementResult requirement) {
        this.requirement = requirement;
    }

    public Middleman getMiddleman() {
        return middleman;
    }

    public void setMiddleman(Middleman middleman) {
        this.middleman = middleman;
    }

    public Recommendation getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(Recommendation recommendation) {
        this.recommendation = recommendation;
    }

}
