/*
 * Contract for one connectivity mode's handling of purse and transaction refreshes.
 */
package be.melmetra.app.service.purse;

public interface IPurseServiceState {
    void refreshPurses();
    void refreshPurseTransactions();
}
