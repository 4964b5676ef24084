/*
 * Radio group that can be selected and read by view id or by position.
 */
package com.dorridex.lock.mall.view;

public interface ICheckableRadioGroup{
    void check(int id);
    void checkByIndex(int i);
    void clearCheck();
    int getCheckedId();
    int getCheckedIndex();
}
