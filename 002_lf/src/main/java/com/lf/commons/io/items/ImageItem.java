package com.lf.commons.io.items;

import com.lf.commons.io.SupportItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** A screenshot attached to the support data, stored as PNG. */
public class ImageItem extends SupportItem {

    private final BufferedImage image;

    public ImageItem(String title, BufferedImage image) {
        super(title, image.getWidth() + " x " + image.getHeight());
        this.image = image;
    }

    @Override
    public String getFileName() {
        return super.getFileName().replaceFirst("\\.txt$", ".png");
    }

    @Override
    public byte[] getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
