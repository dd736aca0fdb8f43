/*
 * View contract for account console screens, adding nothing to IAccountView.
 */
package tw.callevex.billing.core.design.account;

import tw.callevex.billing.core.design.basic.view.extend.interfaces.IAccountView;

public interface IAccountConsoleView extends IAccountView {
}
