/*
 * Adapts an AttributeBlock to the PostData contract used by doPost. The length and the written
 * bytes both come from the block, and a null block counts as an empty body.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.io.OutputStream;

/** Posts data for html form submission.
  */
class FormPostData implements PostData {
	AttributeBlock body;
	final HttpClient client;

	/** Initializes the postdata.
	  */
	public FormPostData(final HttpClient client, final AttributeBlock data) {
        this.client = client;
		this.body = data;
	}

    public String getType () {
        return "2";
    }

	public int getLength() {
		return body==null ? 0 : body.getLength();
	}

	public void writeTo(final OutputStream out) throws IOException {
		if (body==null || out==null)
			return;
		body.writeTo(out);
	}
}
