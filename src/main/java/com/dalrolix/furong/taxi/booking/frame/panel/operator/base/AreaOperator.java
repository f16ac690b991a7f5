/*
 * Base for an operator that lives in an OperationArea: it keeps the owning area given by attach
 * and the trigger view that each subclass creates in init.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.base;

public abstract class AreaOperator {

    private OperationArea area;
    protected TriggerView triggerView;

    public void attach(OperationArea area) {
        this.area = area;
    }

    public OperationArea getArea() {
        return area;
    }

    /**
     * Needs triggerView to be assigned first, which TipOperator.init and RemarkOperator.init both
     * do.
     */
    public void hideTrigger(){
        triggerView.hide();
    }
    public void showTrigger(){
        triggerView.show();
    }
}
