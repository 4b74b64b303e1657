package com.welbefen.call;

public final class R {
}
