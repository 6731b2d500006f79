package app.di2;

import app.db.TransactionFactory;

/**
 * What a block run in a database transaction needs: the factory of the app's transactions.
 */
public interface ApplicationContext
{
    TransactionFactory getTransactionFactory();
}
