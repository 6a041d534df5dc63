/*
 * Defines the roles someone can hold in an organization, each pairing a stored integer code with a
 * string resource for its display name, and maps codes back to roles through valueOf(int).
 */
package com.xw.common.model.base;

import com.xw.base.KeepIntact;
import com.xw.common.R;

/**封装组织中的角色*/
public enum OrganizationRole implements KeepIntact {

    /**成员*/
    MEMBER(1, R.string.organization_role_menber),
    /**所有者*/
    OWNER(3, R.string.organization_role_owner),
    /** 游客 */
    TOURIST(4, R.string.organization_role_tourist);

    //----------------------------------------------------------------------------------------------
    private int value;
    private int stringId;
    private int imageId;

    public int getValue() {
        return value;
    }

    public int getStringId() {
        return stringId;
    }

    public int getImageId() {
        return imageId;
    }

    OrganizationRole(int value, int stringId, int imageId) {
        this.value = value;
        this.stringId = stringId;
        this.imageId = imageId;
    }

    /**
     * All three constants are built with this constructor, so imageId keeps its default 0 and
     * getImageId returns 0 for every role.
     */
    OrganizationRole(int value, int stringId) {
        this.value = value;
        this.stringId = stringId;
    }

    /**
     * Maps each stored value back to its role, so valueOf(r.getValue()) returns r. Any unknown
     * value falls back to TOURIST.
     */
    public static OrganizationRole valueOf(int value) {
        OrganizationRole role;
        switch (value) {

            case 3:
                role = OWNER;
                break;

            case 1:
                role = MEMBER;
                break;

            case 4:
                role = TOURIST;
                break;

            // For example, a code of 0 or 2 also yields TOURIST, so the result is never null and a
            // stray code cannot be told apart from a real tourist.
            default:
                role = TOURIST;
                break;
        }

        return role;
    }
}
