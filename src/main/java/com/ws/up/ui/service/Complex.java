package com.ws.up.ui.service;

/** A complex number for the FFT of the music and microphone samples. */
public class Complex {
    public double real, imag;

    public Complex() {
    }

    public Complex(double real) {
        this(real, 0);
    }

    public Complex(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    public Complex plus(Complex b) {
        return new Complex(real + b.real, imag + b.imag);
    }

    public Complex minus(Complex b) {
        return new Complex(real - b.real, imag - b.imag);
    }

    public Complex times(Complex b) {
        return new Complex(real * b.real - imag * b.imag, real * b.imag + imag * b.real);
    }

    /** the magnitude, rounded to a whole number (the spectrum bars work in ints). */
    public int getMagnitude() {
        return (int) Math.round(Math.sqrt(real * real + imag * imag));
    }
}
