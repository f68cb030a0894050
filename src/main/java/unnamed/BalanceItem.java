package unnamed;

/**
 * A reward row of CurrencyMenu: a LabelValueItem with the month on the first line and the reward on the second.
 */
class BalanceItem extends LabelValueItem {

   public BalanceItem(CurrencyMenu parent, String label, String value) {
      super(parent, label, value);
      this.valueLabel = 85;
   }
}
