/*
 * Nests lists of fees per object under a house name through public fields. ObjectList and FeeList
 * are inner, non-static classes, so creating one in code needs an instance of the enclosing class.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

public class PayPropertyBean {

    public List<ObjectList> objectList;
    public String houseName;

    public class ObjectList {
        public List<FeeList> feeList;
        public String objectName;

        public class FeeList {
            public String amount;
            public boolean check;
            public String id;
            public String isFine;
            public String memo;
            public String objectName;
        }
    }

}
