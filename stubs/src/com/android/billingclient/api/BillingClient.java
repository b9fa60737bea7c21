// Stand-in for Play Billing (a billing service): connects, sells nothing and answers unpaid.
// Product details come from a small catalogue of the store's own. The billing flow always answers
// BILLING_UNAVAILABLE. Only a test's own call to setTestPurchase makes it report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final ProductDetails[] CATALOGUE = {
            new ProductDetails("unlimited", ProductType.INAPP, 600_000_000L, "JPY", "\u00a5600")
    };
    private static Purchase testPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the store then reports this product as bought and not yet acknowledged;
     * null takes it back.
     */
    public static void setTestPurchase(String productId) {
        testPurchase = productId == null ? null : new Purchase(productId);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * The setup result is always OK and arrives on the main looper, and
     * onBillingServiceDisconnected is never called, whereas Play Billing can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = testPurchase != null && ProductType.INAPP.equals(params.productType)
                ? Collections.singletonList(testPurchase) : Collections.emptyList();
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails candidate : CATALOGUE) {
                if (candidate.getProductId().equals(product.productId) && candidate.productType.equals(product.productType)) {
                    details.add(candidate);
                }
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unpaid = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Purchases are not available");
        handler.post(() -> listener.onPurchasesUpdated(unpaid, null));
        return unpaid;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = testPurchase;
        boolean known = purchase != null && purchase.getPurchaseToken().equals(params.purchaseToken);
        if (known) {
            purchase.acknowledged = true;
        }
        BillingResult result = known ? ok() : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase");
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored in this stub, so no purchase is ever pending.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener is not rejected here, unlike Play Billing, whose build throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
