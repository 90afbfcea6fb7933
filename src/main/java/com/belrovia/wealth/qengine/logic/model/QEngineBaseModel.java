package com.belrovia.wealth.qengine.logic.model;

import java.io.Serializable;

/**
 * Base of every model the quotation engine hands to its callbacks (quotations, ticks, bid/ask
 * levels, security info and indicators); results are passed around as maps of symbol to a
 * QEngineBaseModel.
 */
public class QEngineBaseModel implements Serializable {
}
