/*
 * Holds one notification row's values in plain fields set and read through accessors, with no
 * checks or derived values.
 */
package brinoria.math.logicalreasoning;

/**
 * One noti_cal row as Noti_Search lists it.
 */
public class Item_noti {
    /**
     * isclose and ismark are ints and start at 0; the other fields stay null until their setters
     * run.
     */
    private int id, isclose, ismark;
    private String title, message, msgType, bm, urll, ntype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getmessage() {
        return message;
    }

    public void setmessage(String message) {
        this.message = message;
    }

    public String getmsgType() {
        return msgType;
    }

    public void setmsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getisclose() {
        return isclose;
    }

    public void setisclose(int isclose) {
        this.isclose = isclose;
    }

    public String getbm() {
        return bm;
    }

    public void setbm(String bm) {
        this.bm = bm;
    }

    /**
     * urll and ismark have setters only, so a value stored in them can't be read back through this
     * class.
     */
    public void seturll(String urll) {
        this.urll = urll;
    }

    public String getntype() {
        return ntype;
    }

    public void setntype(String ntype) {
        this.ntype = ntype;
    }

    public void setismark(int ismark) {
        this.ismark = ismark;
    }
}
