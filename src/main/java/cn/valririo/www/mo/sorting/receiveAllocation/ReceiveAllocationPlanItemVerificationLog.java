package cn.valririo.www.mo.sorting.receiveAllocation;

import java.io.Serializable;

/** A check recorded against a receive-allocation plan line; the plan line keeps its list. */
public class ReceiveAllocationPlanItemVerificationLog implements Serializable {
}
