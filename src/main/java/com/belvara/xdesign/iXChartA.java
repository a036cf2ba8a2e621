/*
 * Wraps an XChartA view with chainable setters: each method passes its arguments unchanged to the
 * wrapped chart and returns this wrapper, so labels, range, values and a swipe listener can be set
 * in one expression.
 */
package com.belvara.xdesign;

public class iXChartA {
    private Integer ViewID=0;
    private XChartA object=null;

    public iXChartA(XChartA o, int id){
        ViewID=id;
        object=o;
    }

    public iXChartA setOnSwipeListener(com.belvara.xoom.Interfaces.ISwipe swipe){
        object.setOnSwipeListener(swipe);
        return this;
    }

    public iXChartA setYLabel(String... ylabel){
        object.setYLabel(ylabel);
        return this;
    }
    public iXChartA setXLabel(String... xlabel){
        object.setXLabel(xlabel);
        return this;
    }
    public iXChartA setChartRange(int rangenum,int divider){
        object.setChartRange(rangenum,divider);
        return this;
    }
    public iXChartA setChartValues(int... values){
        object.setChartValues(values);
        return this;
    }
}
