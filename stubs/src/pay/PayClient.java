// Stand-in for the mobile payment SDK (WeChat Pay) that the reward dialog pays through; no payment
// service can be reached here. It answers every order the way the SDK's result screen does, with a
// broadcast to this app: unpaid. Only a test's own call to setPaid(true) makes it answer paid.
package pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PayClient {
    public static final String ACTION_PAY_RESULT = "pay.PayClient.ACTION_PAY_RESULT";
    public static final String EXTRA_PAID = "paid";
    public static final String EXTRA_AMOUNT = "amount";
    private static boolean paid;

    /** For tests only: whether the following orders are answered as paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Places an order of amount yuan; the result arrives later as an ACTION_PAY_RESULT broadcast. */
    public static void pay(Context context, float amount, String description) {
        Log.i("PayClient", "order " + amount + " " + description + " paid:" + paid);
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAID, paid);
        intent.putExtra(EXTRA_AMOUNT, amount);
        context.sendBroadcast(intent);
    }
}
