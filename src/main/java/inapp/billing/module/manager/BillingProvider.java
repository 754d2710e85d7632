package inapp.billing.module.manager;

/** What the purchase dialog asks for its billing manager. */
public interface BillingProvider {
    BillingManager getBillingManager();
}
