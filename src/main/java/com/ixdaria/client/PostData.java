package com.ixdaria.client;

import java.io.IOException;
import java.io.OutputStream;

/** Interface for data to be sent in doPost().
  */
interface PostData {
    public String getType();
    
    public int getLength();
    public void writeTo(OutputStream out) throws IOException;
}
