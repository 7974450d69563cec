/*
 * Asset loader that reads a text file line by line into one String in AssetManager's asynchronous
 * step, then hands it over in the synchronous step. The text waits in a field between the two
 * steps and is cleared once returned.
 */
package com.dalmevan.magneticflyer.base;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextLoader extends AsynchronousAssetLoader<String, TextLoader.TextParameter>
{
	private String mText;

	public TextLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName,
			FileHandle file, TextParameter parameter) {

        InputStream is = file.read();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        // Each line gets a newline and a space in front, so lines a and b become "\n a\n b"; an
        // empty file gives the empty string.
        mText = "";
        String read;
        try {
            read = br.readLine();
            while(read != null) {
                mText = mText + "\n " + read;
                read = br.readLine();
            }
        } catch (IOException e) {
            // A read error is printed, and the lines read so far are kept as the result.
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(br);
        }
	}

	@Override
	public String loadSync(AssetManager manager, String fileName,
			FileHandle file, TextParameter parameter) {
		String text = mText;
		mText = null;
		return text;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			TextParameter parameter) {
		// null here means the text has no dependent assets to load first.
		return null;
	}

	static public class TextParameter extends AssetLoaderParameters<String> {

	}
}
