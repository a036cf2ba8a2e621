/*
 * Callback that receives a typed list.
 */
package com.belvara.medcare.interfaces;

import java.util.List;

public interface ListSlicerInterface<T> {
    public void run(List<T> list);
}
