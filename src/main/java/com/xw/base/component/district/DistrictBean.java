/*
 * Parsed district entry exposing a public id and name.
 */
package com.xw.base.component.district;

import com.xw.base.json.JsonObjectPlus;

public class DistrictBean extends JsonObjectPlus {
    
    public int id;

    public String name;

}
