/*
 * A plain mutable holder for one draw's row. It keeps all nine fields as strings, with no parsing
 * or checks, and each field has its own getter and setter. Nothing else in the class reads or
 * changes them.
 */
package com.lordanix.tv;

/**
 * One draw's row: its date, time, draw number and six prizes, as the API sends them.
 */
public class item_model {

    /**
     * Every field is null until its setter runs, so an unsent prize stays null rather than an
     * empty string. Any reader must handle null itself.
     */
    private String date, time, draw_no, prize1, prize2, prize3, prize4, prize5, prize6;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDraw_no() {
        return draw_no;
    }

    public void setDraw_no(String draw_no) {
        this.draw_no = draw_no;
    }

    public String getPrize1() {
        return prize1;
    }

    public void setPrize1(String prize1) {
        this.prize1 = prize1;
    }

    public String getPrize2() {
        return prize2;
    }

    public void setPrize2(String prize2) {
        this.prize2 = prize2;
    }

    public String getPrize3() {
        return prize3;
    }

    public void setPrize3(String prize3) {
        this.prize3 = prize3;
    }

    public String getPrize4() {
        return prize4;
    }

    public void setPrize4(String prize4) {
        this.prize4 = prize4;
    }

    public String getPrize5() {
        return prize5;
    }

    public void setPrize5(String prize5) {
        this.prize5 = prize5;
    }

    public String getPrize6() {
        return prize6;
    }

    public void setPrize6(String prize6) {
        this.prize6 = prize6;
    }
}
