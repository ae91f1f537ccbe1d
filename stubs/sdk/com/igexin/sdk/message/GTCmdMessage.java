// Stand-in for the push SDK (com.igexin.sdk), which no registry serves: a command result (the
// stand-in sends none).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
