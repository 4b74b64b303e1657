/*
 * Holds what a publish screen shows. It has the current house with its area, room counts,
 * orientation, decoration standard and community address. It also has five lists of choices for
 * the pickers: home types, park types, decoration standards, orientations and facilities. Every
 * list element extends Choice, so each one hands its name to the picker and keeps its id.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.util.List;

/**
 * What a publish screen needs: the house and the choices of its pickers.
 */
public class ReleaseSellBean {

    private HouseObj houseObj;
    private List<HouseTypeHomeList> houseTypeHomeList;
    private List<DecorationStandardList> decorationStandardList;
    private List<OrientList> orientList;
    private List<HouseTypeParkList> houseTypeParkList;
    private List<SupportingFacilitiesList> supportingFacilitiesList;

    public HouseObj getHouseObj() {
        return houseObj;
    }

    public List<HouseTypeHomeList> getHouseTypeHomeList() {
        return houseTypeHomeList;
    }

    public List<DecorationStandardList> getDecorationStandardList() {
        return decorationStandardList;
    }

    public List<OrientList> getOrientList() {
        return orientList;
    }

    public List<HouseTypeParkList> getHouseTypeParkList() {
        return houseTypeParkList;
    }

    public List<SupportingFacilitiesList> getSupportingFacilitiesList() {
        return supportingFacilitiesList;
    }

    /**
     * Describes the house itself. Area and room, sitting-room and toilet counts are strings, not
     * numbers.
     */
    public static class HouseObj {
        private String name;
        private String grossArea;
        private String roomNum;
        private String sittingNum;
        private String toiletNum;
        /**
         * Orientation and decoration standard are stored as Option, each with an id and a name,
         * rather than as plain text.
         */
        private Option orient;
        private Option decorationStandard;
        private Community community;

        public String getName() {
            return name;
        }

        public String getGrossArea() {
            return grossArea;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public String getSittingNum() {
            return sittingNum;
        }

        public String getToiletNum() {
            return toiletNum;
        }

        public Option getOrient() {
            return orient;
        }

        public Option getDecorationStandard() {
            return decorationStandard;
        }

        public Community getCommunity() {
            return community;
        }
    }

    /**
     * This is an id and name pair like Choice, but it does not implement IPickerViewData, so it
     * cannot be used as a picker item.
     */
    public static class Option {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Community {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    /** One choice of a picker: its id and the name shown. */
    public static class Choice implements IPickerViewData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getPickerViewText() {
            // The picker shows only the name, and getId returns the matching id for the chosen
            // item.
            return name;
        }
    }

    /**
     * These five subclasses are empty. Each one gives its list a separate element type, while all
     * share Choice's fields and picker text.
     */
    public static class DecorationStandardList extends Choice {
    }

    public static class HouseTypeHomeList extends Choice {
    }

    public static class HouseTypeParkList extends Choice {
    }

    public static class OrientList extends Choice {
    }

    public static class SupportingFacilitiesList extends Choice {
    }
}
