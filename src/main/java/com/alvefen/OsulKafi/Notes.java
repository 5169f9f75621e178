package com.alvefen.OsulKafi;

import com.alvefen.OsulKafi.Elements.Page;

public class Notes extends Page {
}
