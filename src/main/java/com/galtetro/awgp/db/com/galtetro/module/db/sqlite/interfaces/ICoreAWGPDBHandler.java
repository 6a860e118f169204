package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.naadyog.sqlite.interfaces.ICoreDBHandler;

/**
 * Base operations shared by all handlers of the awgp database: the same as those of the naadyog
 * database.
 */
public interface ICoreAWGPDBHandler extends ICoreDBHandler {
}
