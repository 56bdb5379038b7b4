package com.ixdaria.ani.util.nix;

public class NixUtil$CpuModel
{
    protected String processor = null;
    protected String modelName = null;

    public NixUtil$CpuModel(String processor, String modelName)
    {
        this.processor = processor;
        this.modelName = modelName;
    }

    public String getModelName()
    {
        return modelName;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }
}
