/*
 * Takes a list of cell models and returns a list of models to use in its place.
 */
package com.belrovia.wealth.transformer.config.api;

import com.belrovia.wealth.transformer.model.TransformerCellModel;

import java.util.List;

public interface ITransformerRenderModelCutter {
    List<TransformerCellModel> cut(List<TransformerCellModel> renderModels);
}
