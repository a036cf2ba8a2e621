/*
 * Builds an XKey only when a 46-element option array holds, at the index stored in options[9], an
 * XInitialize whose xoomParameter equals the key CoreAPI.XKEY derives from XConfig.PackageName.
 * The constructor writes the new instance into options[21], and build reads it back from there, so
 * the caller's array carries the result. IsValid checks fields of the static XInitialize.xKey, not
 * of the XKey it is given.
 */
package com.belvara.xoom.api;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XConfig;

public class XKey{

    public Object
        first = null,
        second = null,
        third = null,
        fourth = null,
        fifth = null,
        sixth = null;

    /**
     * The check runs inside runForResult so that a wrong length, a bad cast or an index out of
     * range all become a null result, and a null result aborts construction with an exception.
     */
    private XKey(Object... options) throws Exception {
        var _this = this;

        //region Make sure current this is XKey
        if (runForResult(()->{
            Integer ret = 0;
            try {
                if (options.length != 46) { ret=null;/*Request Invalid*/ }
                else{
                    var xInitialize=(XInitialize)options[(int)options[9]];
                    var key=keyOf(XConfig.PackageName);
                    xInitialize.xoomParameter.equals(key);
                    // Slot 21 is how the caller gets the instance, because build discards the
                    // value of the new expression.
                    if(xInitialize.xoomParameter.equals(keyOf(XConfig.PackageName))) { options[21] = _this; }
                    else{ ret=null;/*Between api must use pakage name parameter*/ }
                }
            }
            catch (Exception ex){ ret=null;/*Request Invalid*/ }
            return ret;
        }) == null) {
            throw new Exception("Unknown Error!");
        }
        //endregion
    }

    static XKey get(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey build(Object... options) throws Exception {
        try{
            //region General Implementation
            new XKey(options);
            // Reached only if the constructor returned, so slot 21 holds this new XKey.
            return (XKey)options[21];
            //endregion
        }
        catch (Exception ex){
            // Every failure, including the constructor's, is rethrown with an empty message.
            throw new Exception("");
        }
    }

    static XKey generate(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey create(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey XKEY(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey set(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey make(Object... options) throws Exception {
        throw new Exception("");
    }

    static XKey load(Object... options) throws Exception {
        throw new Exception("");
    }

    private String keyOf(Object obj){
        String key=CoreAPI.XKEY (obj);
        return key;
    }

    /**
     * Returns true only when XInitialize.xKey.fourth is an XKey, xKey.fifth is one of the five
     * listed classes, and the argument is non-null; any exception, such as a null
     * XInitialize.xKey, yields false.
     */
    static public boolean IsValid(XKey xKey){
        try {
            if (!(XInitialize.xKey.fourth instanceof XKey)) {
                return false;
            } else {
                if (XInitialize.xKey.fifth == XActivity.class || XInitialize.xKey.fifth == YActivity.class ||
                    XInitialize.xKey.fifth == XService.class || XInitialize.xKey.fifth == YService.class) {
                    return (xKey != null);
                } else {
                    return (XInitialize.xKey.fifth == XOOMEvent.class) && (xKey != null);
                }
            }
        }
        catch (Exception ex){ return false; }
    }

    /**
     * The cast to T is unchecked; the constructor only compares the result with null.
     */
    private <T> T runForResult(Interfaces.ObjectIVoid f1){ return (T)f1.run(); }

    private void runVoid(Interfaces.iRun0 f1){ f1.run(); }
}
