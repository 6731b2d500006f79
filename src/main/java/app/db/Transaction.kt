package app.db

/**
 * A write transaction open on the app database. DAO and repository writes take one as their
 * first argument, so they are made from inside [TransactionFactory.transaction] and commit
 * together with the rest of that block.
 */
class Transaction internal constructor()
