/*
 * Fluent front end that forwards each call by name to a DSpinner's dispatcher, packing the name
 * and argument array in the layout the dispatcher unpacks.
 */
package com.belvara.xdesign.dspinner;

import com.belvara.xoom.Interfaces;

import java.util.List;

public class iDSpinner {
    private DSpinner object;
    private Interfaces.ObjectIObjects iAE;

    private iDSpinner(DSpinner object, Interfaces.ObjectIObjects iAE) {
        this.object = object;
        this.iAE = iAE;
    }

    public iDSpinner setBuildItemListener(Interfaces.ModelsAdapter modelsBuilder) {
        call("setBuildItemListener", modelsBuilder);
        return this;
    }

    public iDSpinner setOnItemClickListener(Interfaces.VoidIObjectInt clickListener) {
        call("setOnItemClickListener", clickListener);
        return this;
    }

    public void update(List<?> models) {
        call("update", models);
    }

    /**
     * The varargs arrive as an Object[], which becomes iparam[1] on the receiving side.
     */
    private void call(String method, Object... oparams) {
        iAE.run(method, oparams);
    }
}
