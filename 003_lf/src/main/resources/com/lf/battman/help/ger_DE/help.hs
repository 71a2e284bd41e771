<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
  <title>Battery Manager Hilfe</title>
  <maps>
    <homeID>html.mainwindow</homeID>
    <mapref location="map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Inhalt</label>
    <type>javax.help.TOCView</type>
    <data>toc.xml</data>
  </view>
</helpset>
