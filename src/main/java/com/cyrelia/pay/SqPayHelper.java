/*
 * Supplies the payment method as a new GooglePayWay on each getPayWay call.
 */
package com.cyrelia.pay;

import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.google.payway.googlepay.GooglePayWay;

public class SqPayHelper {

    public BasePayWay getPayWay() {
        return new GooglePayWay();
    }
}
