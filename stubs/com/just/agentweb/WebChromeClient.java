// Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served): the platform's own.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
