package com.alipay.zoloz.toyger.doc;

/** The doc algorithm's config type; the service passes its config as JSON text. */
public class ToygerDocAlgorithmConfig {
}
