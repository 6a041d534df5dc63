/*
 * Feeds a two-level category map into BasePicker: each key of the map becomes a group, and the
 * list stored under that key supplies that group's children. setData stores the map and calls the
 * base class refresh().
 */
package com.xw.common.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.xw.common.bean.category.PositionCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PositionCategoryPicker extends BasePicker<PositionCategory>{
    
    private Map<PositionCategory, List<PositionCategory>> categoryMap;
    
    public PositionCategoryPicker(Context context) {
        super(context);
    }
    
    public PositionCategoryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PositionCategoryPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void loadGroups() {
        // An existing list is cleared instead of replaced; with no map set it stays empty.
        if(groups == null){
			groups = new ArrayList<>();
		} else {
			groups.clear();
		}

		if(categoryMap != null) {
		    // Groups follow the map's key iteration order, so a LinkedHashMap keeps insertion
		    // order while a HashMap does not.
		    List<PositionCategory> list = new ArrayList<PositionCategory>();
		    list.addAll(categoryMap.keySet());
		    
			for(PositionCategory categoryBean : list) {
				addGroup(new BasePicker.Group(categoryBean));
			}
		}
        
    }
    
    @Override
    protected String getAllItemName() {
        return null;
    }
    
    @Override
    protected int getItemId(PositionCategory category) {
        return category.id;
    }
    
    @Override
    protected String getItemName(PositionCategory category) {
        return category.name;
    }
    
    @Override
    protected List<PositionCategory> getChildren(PositionCategory category) {
        // Children are looked up by key, so a category that is not in the map gives null.
        return categoryMap.get(category);
    }
    
    public void setData(Map<PositionCategory, List<PositionCategory>> categoryMap){
        this.categoryMap = categoryMap;
        refresh();
    }
    
}
