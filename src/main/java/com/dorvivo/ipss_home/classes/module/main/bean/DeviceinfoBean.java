/*
 * A door device of a building, with its community and room codes, read-only. As picker data it is
 * shown by its device name.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A door device of a building.
 */
public class DeviceinfoBean implements IPickerViewData {

    private String buildingId;
    private String accessDeviceName;
    private String communityCode;
    private String roomCode;

    public String getBuildingId() {
        return buildingId;
    }

    public String getAccessDeviceName() {
        return accessDeviceName;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    @Override
    public String getPickerViewText() {
        // The picker label is the device name.
        return accessDeviceName;
    }
}
